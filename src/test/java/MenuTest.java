/*
 * Checks the menu window's lists and forms against the seed data. setUp rebuilds and seeds the
 * database and opens a fresh window. Each test opens items by key and drives them, with the labels
 * after a button taken as the answers to the dialogs that follow. The helpers turn a table into
 * text: rows reads what the view shows after filter and sort, ids reads column 0 of the model
 * whatever the view hides, and menus lists the menu bar. Saved lists and backups are looked for in
 * Support.backup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Lists and forms of the menu window (JOBS.md A2, A3 and section B without the card reader). */
public class MenuTest {

    private DruzinaMenu menu;

    @Before
    public void setUp() throws Exception {
        Support.freshDb();
        Support.seed();
        menu = Support.menu();
    }

    /**
     * Titles of the menu bar, left to right, read from the window given rather than the field.
     */
    private static List<String> menus(DruzinaMenu m) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < m.getJMenuBar().getMenuCount(); i++) {
            JMenu jm = m.getJMenuBar().getMenu(i);
            names.add(jm.getText());
        }
        return names;
    }

    @Test
    public void servisMenuOnlyInMenusuper() throws Exception {
        assertTrue(menus(menu).contains("Servis"));
        // A new window built after turning menusuper off must lack Servis and keep eight menus;
        // the window from setUp is left as it was.
        Support.set("menusuper", false);
        List<String> plain = menus(Support.menu());
        assertFalse(plain.contains("Servis"));
        assertEquals(8, plain.size());
    }

    /** The menu's list: what its table shows after the item, as "col0 col1 ..." per row. */
    private List<String> list(String item) throws Exception {
        Support.item(menu, item);
        // The table is looked up in the content pane after the item runs, so the result is the
        // list that item put there.
        return rows(Support.find(menu.getContentPane(), JTable.class, null));
    }

    /** The ids (column 0) of a table's model, whatever its view shows. */
    private static List<String> ids(JTable t) {
        List<String> ids = new ArrayList<>();
        // Reads the model, so rows a filter hides or a sort moves are still listed in model order;
        // String.valueOf turns numeric ids into text for the comparisons.
        for (int r = 0; r < t.getModel().getRowCount(); r++) ids.add(String.valueOf(t.getModel().getValueAt(r, 0)));
        return ids;
    }

    /** What a table shows, as "col0 col1 ..." per row. */
    private static List<String> rows(JTable t) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(r, c)).append(' ');
            // trim drops the last separator; a row whose cells all print as empty text becomes one
            // empty string, which the empty departure list below expects.
            rows.add(sb.toString().trim());
        }
        return rows;
    }

    @Test
    public void everyListShowsItsRows() throws Exception {
        // Exact strings pin row order and every column; where only one row or the count is
        // checked, the rest of the list is left free.
        assertEquals("[1 04A13C7F, 2 0A0B0C0D]", list("karty-vypis").toString());
        assertTrue(list("karty-drzitele-vypis").contains("1 04A13C7F 1 Novák Petr otec"));
        assertEquals(3, list("karty-zaci-vypis").size());
        assertEquals(3, list("drzitele-vypis").size());
        assertEquals("[3 Dvořák Karel děda]", list("drzitele-nocard-vypis").toString());
        assertEquals(3, list("drzitele-karty-vypis").size());
        assertTrue(list("zaci-vypis").contains("1 Nováková Anna 1A 1 odd"));
        assertEquals(2, list("zaci-all-karty-vypis").size());
        assertEquals("[1 1 odd 111222333 Eva Nová FF0000]", list("oddeleni-vypis").subList(0, 1).toString());
        assertEquals("[1 111222333, 2 444555666]", list("oddelenitel-vypis").toString());
        assertEquals("[1 Hlavní, 2 Jizerská]", list("lokality-vypis").toString());
    }

    @Test
    public void departmentColourFollowsItsRowWhenTheListIsSorted() throws Exception {
        list("oddeleni-vypis");
        JTable t = Support.find(menu.getContentPane(), JTable.class, null);
        // Two toggles of column 0 sort it downwards, so view row 0 is department 2. Its colour
        // cell must be green 0x00FF00, not the FF0000 that department 1 shows in the list above,
        // which holds only if the colour comes from the row the view shows.
        Support.onEdt(() -> t.getRowSorter().toggleSortOrder(0));
        Support.onEdt(() -> t.getRowSorter().toggleSortOrder(0));
        assertEquals("2", String.valueOf(t.getValueAt(0, 0)));
        Support.onEdt(() -> assertEquals(new java.awt.Color(0x00FF00), t.prepareRenderer(t.getCellRenderer(0, 4), 0, 4).getBackground()));
    }

    @Test
    public void holderIsInsertedUpdatedAndRemoved() throws Exception {
        Drzitele d = (Drzitele) Support.item(menu, "drzitele-new");
        // The empty first value clears the id field for a new row; in later calls null leaves a
        // field as it is.
        Support.type(d, "", "Veselý", "Tomáš", "soused z domu naproti, třetí patro");
        Support.click(d, "Uložit");
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE prijmeni = 'Veselý' AND jmeno = 'Tomáš' AND poznamka = 'soused z domu naproti, třetí patro'"));
        // An effectively final copy for the lambda, since d is assigned again below; saved, shown,
        // listed and removing elsewhere serve the same need.
        Drzitele saved = d;
        Support.onEdt(() -> Support.search(saved).setText("Vese"));
        assertEquals(1, Support.find(d, JTable.class, null).getRowCount());

        d = (Drzitele) Support.item(menu, "drzitele-change");
        Support.pick(d, "1");
        Support.type(d, null, null, null, "strýc");
        Support.click(d, "Uložit");
        assertEquals("Novák Petr strýc", Support.value("SELECT CONCAT_WS(' ', prijmeni, jmeno, poznamka) FROM druzina.drzitele WHERE id = 1"));

        d = (Drzitele) Support.item(menu, "drzitele-remove");
        Drzitele shown = d;
        Support.onEdt(() -> Support.search(shown).setText("Dvo"));
        Support.pick(d, "3");
        Support.click(d, "Zrušit držitele", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE id = 3"));
        // The seed has three holders, so the one inserted above is 4; read from the model, the ids
        // are 1, 2 and 4 whatever the filter "Dvo" shows.
        assertEquals(Arrays.asList("1", "2", "4"), ids(Support.find(d, JTable.class, null)));
    }

    @Test
    public void pupilIsInsertedUpdatedAndRemovedWithItsDeparturesBackedUp() throws Exception {
        Zaci z = (Zaci) Support.item(menu, "zaci-new");
        Support.type(z, "", "Malý", "Ondřej");
        List<JComboBox> combos = Support.findAll(z, JComboBox.class);
        // The combos are set by their shown text; the assert expects class 2B to store tridy_id 2
        // and "1 odd" to store oddeleni_id 1.
        Support.onEdt(() -> {
            combos.get(0).setSelectedItem("2B");
            combos.get(1).setSelectedItem("1 odd");
        });
        Support.click(z, "Uložit", "Ano");
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.zaci WHERE prijmeni = 'Malý' AND jmeno = 'Ondřej' AND tridy_id = 2 AND oddeleni_id = 1"));

        z = (Zaci) Support.item(menu, "zaci-change");
        Support.pick(z, "3");
        Support.type(z, null, null, "Pavel");
        Support.click(z, "Uložit", "Ano");
        assertEquals("Svoboda Pavel", Support.value("SELECT CONCAT_WS(' ', prijmeni, jmeno) FROM druzina.zaci WHERE id = 3"));

        z = (Zaci) Support.item(menu, "zaci-remove");
        Support.pick(z, "1");
        // Removing pupil 1 is confirmed five times and must take its departures and card links
        // with it.
        Support.click(z, "Zrušit žáka", "Ano", "Ano", "Ano", "Ano", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.zaci WHERE id = 1"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.odchody WHERE zaci_id = 1"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE zaci_id = 1"));
        // The departures are backed up to Support.backup under a name ending with the pupil id,
        // and the first line holds the seeded time.
        File[] backups = Support.backup.listFiles((dir, n) -> n.endsWith("_zak-1-odchody.csv"));
        assertEquals(1, backups.length);
        assertTrue(Files.readAllLines(backups[0].toPath()).get(0).contains("2026-01-06 15:30:00"));
    }

    @Test
    public void departmentIsInsertedUpdatedAndRemovedWithPhoneAndColourFromTheLists() throws Exception {
        Oddeleni o = (Oddeleni) Support.item(menu, "oddeleni-new");
        // null skips the third field; the phone and the colour come from the combos below.
        Support.type(o, "", "3 odd", null, "Petra Veselá");
        List<JComboBox> combos = Support.findAll(o, JComboBox.class);
        Support.onEdt(() -> {
            // The combos are set by index, not id; the assert expects the stored oddelenitel_id
            // and barvy_id to be 2 and 3.
            combos.get(0).setSelectedIndex(1);
            combos.get(1).setSelectedIndex(0);
        });
        Support.click(o, "Uložit");
        assertEquals("2 3", Support.value("SELECT CONCAT_WS(' ', oddelenitel_id, barvy_id) FROM druzina.oddeleni WHERE oddeleni = '3 odd' AND druzinarka = 'Petra Veselá'"));
        Oddeleni saved = o;
        Support.onEdt(() -> Support.search(saved).setText("Pet"));
        assertEquals(1, Support.find(o, JTable.class, null).getRowCount());

        o = (Oddeleni) Support.item(menu, "oddeleni-change");
        Support.pick(o, "1");
        Support.type(o, null, null, null, "Eva Nováková");
        Support.click(o, "Uložit");
        assertEquals("Eva Nováková", Support.value("SELECT druzinarka FROM druzina.oddeleni WHERE id = 1"));

        o = (Oddeleni) Support.item(menu, "oddeleni-remove");
        Support.pick(o, "3");
        // No answers follow the button, so the removal must finish without a question.
        Support.click(o, "Zrušit oddělení");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.oddeleni WHERE id = 3"));
    }

    @Test
    public void phoneIsInsertedUpdatedAndRemoved() throws Exception {
        Telefony p = (Telefony) Support.item(menu, "oddelenitel-new");
        // The seed has two phones, so this one gets id 3, the row changed and removed below.
        Support.type(p, "", "777888999");
        Support.click(p, "Uložit");
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.oddelenitel WHERE telefon = '777888999'"));
        Telefony saved = p;
        Support.onEdt(() -> Support.search(saved).setText("777"));
        assertEquals(1, Support.find(p, JTable.class, null).getRowCount());

        p = (Telefony) Support.item(menu, "oddelenitel-change");
        Support.pick(p, "3");
        Support.type(p, null, "777888000");
        Support.click(p, "Uložit");
        assertEquals("777888000", Support.value("SELECT telefon FROM druzina.oddelenitel WHERE id = 3"));

        p = (Telefony) Support.item(menu, "oddelenitel-remove");
        Telefony removing = p;
        Support.onEdt(() -> Support.search(removing).setText("777"));
        Support.pick(p, "3");
        Support.click(p, "Zrušit telefon", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.oddelenitel WHERE id = 3"));
        // Read from the model, ids 1 and 2 remain even though the filter "777" was typed before
        // the removal.
        assertEquals(Arrays.asList("1", "2"), ids(Support.find(p, JTable.class, null)));
    }

    @Test
    public void locationIsInsertedUpdatedAndRemoved() throws Exception {
        Lokality l = (Lokality) Support.item(menu, "lokality-new");
        Support.type(l, "", "Dyjská");
        Support.click(l, "Uložit");
        Support.type(l, "", "Sokolovna");
        Support.click(l, "Uložit");
        // Two seeded places plus the two saved here make four; Dyjská is id 3 and Sokolovna 4,
        // which the change and the removal pick.
        assertEquals(4, Support.count("SELECT COUNT(*) FROM druzina.lokality"));
        Lokality saved = l;
        Support.onEdt(() -> Support.search(saved).setText("Sok"));
        assertEquals(1, Support.find(l, JTable.class, null).getRowCount());

        l = (Lokality) Support.item(menu, "lokality-change");
        Support.pick(l, "3");
        Support.type(l, null, "Dyjská 2");
        Support.click(l, "Uložit");
        assertEquals("Dyjská 2", Support.value("SELECT lokalita FROM druzina.lokality WHERE id = 3"));

        l = (Lokality) Support.item(menu, "lokality-remove");
        Lokality removing = l;
        Support.onEdt(() -> Support.search(removing).setText("Sok"));
        Support.pick(l, "4");
        Support.click(l, "Zrušit lokalitu", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.lokality WHERE id = 4"));
        List<String> left = ids(Support.find(l, JTable.class, null));
        // Sorted before the compare, since only which ids remain is checked, not their order.
        left.sort(null);
        assertEquals(Arrays.asList("1", "2", "3"), left);
    }

    @Test
    public void departuresAreListedFilteredAndSaved() throws Exception {
        // Adds a second departure, the one the date filter below must keep.
        Support.sql("INSERT INTO druzina.odchody VALUES (2,'2026-01-07 15:00:00',1,2,0)");
        Odchody o = (Odchody) Support.item(menu, "odchody-vypis");
        JTable t = Support.find(o, JTable.class, null);
        assertEquals(2, t.getRowCount());
        List<JTextField> filters = new ArrayList<>();
        // Only editable text fields count as filters; index 2 takes the date in d.M.yyyy form.
        for (JTextField f : Support.findAll(o, JTextField.class)) if (f.isEditable()) filters.add(f);
        Support.onEdt(() -> filters.get(2).setText("7.1.2026"));
        assertEquals(1, t.getRowCount());
        assertEquals("Novák", t.getValueAt(0, 1));
        // The file name follows saveVirtualTableData's pattern of time stamp, underscore, table
        // name and extension; one line means only the filtered row was written.
        Support.click(o, "Uložit", "Ano");
        File[] saved = Support.backup.listFiles((dir, n) -> n.endsWith("_Odchody žáků.csv"));
        assertEquals(1, saved.length);
        List<String> rows = Files.readAllLines(saved[0].toPath());
        assertEquals(1, rows.size());
        // The line starts with the view's columns (id, surname, name and class), each followed by
        // ";".
        assertTrue(rows.get(0), rows.get(0).startsWith("2;Novák;Jan;2B;"));
        assertTrue(Support.lastSeen(), Support.lastSeen().contains(saved[0].getPath()));

        o = (Odchody) Support.item(menu, "odchody-vypis-uskut");
        t = Support.find(o, JTable.class, null);
        assertEquals(1, t.getRowCount());
        assertEquals("Nováková", t.getValueAt(0, 1));
    }

    @Test
    public void pupilCardListsThePupilsDepartures() throws Exception {
        // Sets department 1's phone to id 2, which the seed list shows as 444555666, the phone the
        // departure row must then show.
        Support.sql("INSERT INTO druzina.odchody VALUES (2, NOW(), 1, 1, 1)", "UPDATE druzina.oddeleni SET oddelenitel_id = 2 WHERE id = 1");
        Odchody o = (Odchody) Support.item(menu, "odchody-info");
        Support.pick(o, "1");
        assertEquals("Nováková", o.jTextFields.get(1).getText());
        Support.click(o, "Výpis odchodů");
        List<String> departures = Arrays.asList("1 Nováková Anna 1A 1 odd Eva Nová 444555666 1");
        assertEquals(departures, rows(Support.find(o, JTable.class, null)));
        Odchody listed = o;
        Support.onEdt(() -> Support.search(listed).setText("Nov"));
        assertEquals(departures, rows(Support.find(o, JTable.class, null)));
        o = (Odchody) Support.item(menu, "odchody-info");
        Support.pick(o, "3");
        Support.click(o, "Výpis odchodů");
        // Pupil 3 has no departures; the table then shows one row with empty cells, not none.
        assertEquals(Arrays.asList(""), rows(Support.find(o, JTable.class, null)));
    }

    @Test
    public void aboutBackupNoticeAndExit() throws Exception {
        // Answers both messages from a thread started first, since the two items wait for OK; the
        // second message from the end is the about text.
        Thread t = Support.answer("OK", "OK");
        Support.item(menu, "help-oaplikaci");
        Support.item(menu, "servis-db-backup");
        t.join();
        assertTrue(Support.seen.get(Support.seen.size() - 2).contains("Ver. 3.1.3"));
        assertTrue(Support.lastSeen().contains("webovou aplikaci"));
        Support.item(menu, "karty-exit");
        assertFalse(menu.isDisplayable());
    }

    @Test
    public void formsRefuseEmptyFieldsAndDuplicatesAndNormaliseNames() throws Exception {
        Drzitele d = (Drzitele) Support.item(menu, "drzitele-new");
        Thread t = Support.answer("OK", "OK");
        // An empty name must be refused as required. The next entry must be refused too, after its
        // name is normalised into field 1, so the holder count stays at the seed's three.
        Support.type(d, "", "Nový", "", "x");
        Support.click(d, "Uložit");
        Support.type(d, "", "  novák  petr ", "Jan", "x");
        Support.click(d, "Uložit");
        t.join();
        assertTrue(Support.seen.get(Support.seen.size() - 2).contains("povinná"));
        assertTrue(Support.lastSeen().contains("normalizaci"));
        assertEquals("Novák Petr", d.jTextFields.get(1).getText());
        assertEquals(3, Support.count("SELECT COUNT(*) FROM druzina.drzitele"));

        Lokality l = (Lokality) Support.item(menu, "lokality-new");
        Support.type(l, "", "Hlavní");
        // Hlavní is already a seeded place, so saving shows the duplicate message and then the
        // not-saved one.
        Support.click(l, "Uložit", "OK", "OK");
        assertTrue(Support.seen.get(Support.seen.size() - 2).contains("Duplicitní"));
        assertTrue(Support.lastSeen().contains("nebyla uložena"));

        Oddeleni o = (Oddeleni) Support.item(menu, "oddeleni-new");
        List<JComboBox> combos = Support.findAll(o, JComboBox.class);
        Support.onEdt(() -> {
            combos.get(0).setSelectedIndex(1);
            combos.get(1).setSelectedIndex(0);
        });
        // Only the combos are set, with no department name, so the required-field message comes
        // and no row is added.
        Support.click(o, "Uložit", "OK");
        assertTrue(Support.lastSeen().contains("povinná"));
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.oddeleni"));

        // Expected cleaning: spaces trimmed and collapsed, digits dropped, each word capitalised;
        // "nová" is kept whole at limit 4, its exact length.
        assertEquals("Anna Marie", Lib.priJmenoCheckInput(" anna  MARIE7 ", 30));
        assertEquals("Nová", Lib.priJmenoCheckInput("nová", 4));
        // Punctuation outside the allowed set goes ("!" here, ";" and the extra spaces in the
        // note), while ":", "/", "-" and "?" stay.
        assertEquals("1. odd", Lib.oddeleniCheckInput("1. odd!", 20));
        assertEquals("tel: 1/2-3?", Lib.poznamkaCheckInput(" tel:  1/2-3?; ", 40));
    }
}
