/*
 * Drives the card jobs end to end. setUp rebuilds and seeds the database and opens a fresh menu
 * window. Each test then opens an item by its key, types into fields, picks list rows and presses
 * buttons, where the labels after a button are the answers expected for the dialogs that follow.
 * Items that read a chip get their UIDs queued first with Support.cards. Results are checked with
 * SQL counts and values, the messages shown and the backup files left in the working directory;
 * the last test needs socat and DRUZINA_COM_PORT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/** Card jobs of the menu window with the reader stand-in (JOBS.md B2, B3, B4, B9, D1, D2). */
public class CardsTest {

    private DruzinaMenu menu;

    /**
     * The database is rebuilt and seeded before the window is made, so the window reads only seed
     * data and no test depends on rows another test left.
     */
    @Before
    public void setUp() throws Exception {
        Support.freshDb();
        Support.seed();
        menu = Support.menu();
    }

    @Test
    public void newCardIsSavedToTheHolderChosenInTheList() throws Exception {
        // The queued UID is what the chip item must read: text field 5 shows it before anything is
        // saved.
        Support.cards("11223344");
        Karty k = (Karty) Support.item(menu, "karty-new-cip");
        assertEquals("11223344", k.jTextFields.get(5).getText());
        // Picks the row of holder 3; the saved card must point to that id, which the last assert
        // reads back.
        Support.pick(k, "3");
        Support.click(k, "Uložit", "Ano");
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("byla uložena"));
        assertEquals("3", Support.value("SELECT drzitele_id FROM druzina.karty WHERE uid = '11223344'"));
    }

    @Test
    public void newCardIsSavedWithANewHolderTypedIn() throws Exception {
        Support.cards("55667788");
        Karty k = (Karty) Support.item(menu, "karty-new-cip");
        // null leaves the first field holding the UID read; the next three become surname, name
        // and note, joined back by CONCAT_WS as "Veselá Eva teta".
        Support.type(k, null, "Veselá", "Eva", "teta");
        Support.click(k, "Uložit", "Ano");
        assertEquals("Veselá Eva teta", Support.value("SELECT CONCAT_WS(' ', d.prijmeni, d.jmeno, d.poznamka)"
                + " FROM druzina.karty k JOIN druzina.drzitele d ON d.id = k.drzitele_id WHERE k.uid = '55667788'"));
        // the search after the save filters the list that now holds the new holder
        JTable table = Support.find(k, JTable.class, null);
        // Typed on the event thread like any Swing change; "Vese" must leave one row, with the
        // surname in view column 1.
        Support.onEdt(() -> Support.search(k).setText("Vese"));
        assertEquals(1, table.getRowCount());
        assertEquals("Veselá", table.getValueAt(0, 1));
    }

    @Test
    public void noCardTappedShowsTheErrorAndSavesNothing() throws Exception {
        // an empty UID is looked up among all the cells of the list: no empty cell there
        Support.sql("DELETE FROM druzina.drzitele WHERE id = 3", "UPDATE druzina.drzitele SET poznamka = 'mama' WHERE id = 2");
        // No UID is queued in this test, so opening the item shows an error, answered with OK, and
        // sets field 5 to CHYBA.
        Karty k = (Karty) Support.item(menu, "karty-new-cip", "OK");
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("Karta nebyla čipnuta správně"));
        assertEquals("CHYBA", k.jTextFields.get(5).getText());
        // The empty first value clears CHYBA; even with a full holder typed, saving is refused and
        // the two seeded cards stay the only ones.
        Support.type(k, "", "Veselá", "Eva", "teta");
        Support.click(k, "Uložit", "OK");
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("Karta nebyla načtena"));
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.karty"));
    }

    @Test
    public void removeCardByChipBacksUpAndRemovesItsDepartures() throws Exception {
        Support.cards("04A13C7F");
        Karty k = (Karty) Support.item(menu, "karty-remove-cip");
        assertEquals("1", k.jTextFields.get(4).getText());
        // Five Ano answers take the removal through every question; the card, its pupil links and
        // the departures of card 1 must all be gone.
        Support.click(k, "Zrušit kartu", "Ano", "Ano", "Ano", "Ano", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = '04A13C7F'"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE karty_id = 1"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.odchody WHERE karty_id = 1"));
        // The departures are backed up to the working directory under a name ending with the
        // card's UID.
        File[] backups = new File(".").listFiles((d, n) -> n.endsWith("_card-04A13C7F-odchody.csv"));
        assertEquals(1, backups.length);
        List<String> rows = Files.readAllLines(backups[0].toPath());
        // Two departure lines are expected, the first with its time in the yyyy-MM-dd HH:mm:ss
        // form that saveTableData gives a Timestamp.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("2026-01-06 15:30:00"));
        assertTrue(backups[0].delete());
    }

    @Test
    public void removeCardChosenInTheListTogetherWithItsHolder() throws Exception {
        // With menusuper off, removing card and holder asks one Ano and shows one OK.
        Support.set("menusuper", false);
        Karty k = (Karty) Support.item(menu, "karty-remove");
        JTable table = Support.find(k, JTable.class, null);
        // The row is found by the UID in column 5, not by position, and a click on column 1
        // selects it; this card belongs to holder 2, which the last assert expects gone.
        Support.clickCell(table, Support.row(table, 5, "0A0B0C0D"), 1);
        Support.click(k, "Zrušit kartu i držitele", "Ano", "OK");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = '0A0B0C0D'"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE id = 2"));
    }

    @Test
    public void cardAndHolderStayWhenARemovalIsDeclined() throws Exception {
        Karty k = (Karty) Support.item(menu, "karty-remove");
        JTable table = Support.find(k, JTable.class, null);
        Support.clickCell(table, Support.row(table, 5, "0A0B0C0D"), 1);
        // The fourth answer is Ne, and the card must still be there afterwards.
        Support.click(k, "Zrušit kartu", "Ano", "Ano", "Ano", "Ne");
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = '0A0B0C0D'"));
        Support.click(k, "Zrušit kartu", "Ano", "Ano", "Ano", "Ano", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = '0A0B0C0D'"));
        // the holder of the card removed before is not removed with a declined card
        Support.clickCell(table, Support.row(table, 5, "04A13C7F"), 1);
        // A Ne as the third answer keeps card 04A13C7F and both holders 1 and 2.
        Support.click(k, "Zrušit kartu i držitele", "Ano", "Ano", "Ne");
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE id IN (1, 2)"));
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = '04A13C7F'"));
        for (File f : new File(".").listFiles((d, n) -> n.endsWith("_card-0A0B0C0D-odchody.csv"))) assertTrue(f.delete());
    }

    @Test
    public void checkShowsTheCardHolderAndPupilsOrSaysTheCardIsUnknown() throws Exception {
        Support.cards("04A13C7F", "DEADBEEF");
        // The answering thread starts before the items, since each check shows a message that
        // needs OK; join waits until both are answered.
        Thread t = Support.answer("OK", "OK");
        Support.item(menu, "karty-check-cip");
        Support.item(menu, "karty-check-cip");
        t.join();
        // The card's info is the second message from the end and must list card id, UID, holder
        // and the pupils on the card.
        String info = Support.seen.get(Support.seen.size() - 2);
        for (String s : new String[] {"KID: 1", "UID: 04A13C7F", "Novák", "Petr", "Nováková", "Anna", "Jan"}) {
            assertTrue(info, info.contains(s));
        }
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("DEADBEEF není v databázi"));
    }

    @Test
    public void pupilsAreAddedToAndRemovedFromTheCardTapped() throws Exception {
        Support.cards("0A0B0C0D", "0A0B0C0D");
        Zaci z = (Zaci) Support.item(menu, "zaci-karta-add-cip");
        assertEquals("0A0B0C0D", z.jTextFields.get(0).getText());
        Support.pick(z, "3");
        Support.click(z, "Přidat žáka na kartu", "Ano");
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE karty_id = 2 AND zaci_id = 3"));

        z = (Zaci) Support.item(menu, "zaci-karta-remove-cip");
        Support.pick(z, "3");
        Support.click(z, "Odebrat žáka z karty", "Ano", "Ano", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE karty_id = 2"));
    }

    @Test
    public void pupilIsRemovedFromACardChosenInTheList() throws Exception {
        Zaci z = (Zaci) Support.item(menu, "zaci-karta-remove");
        JTable table = Support.find(z, JTable.class, null);
        // sorted by pupil id downwards, so the view's rows are not the model's
        Support.onEdt(() -> { table.getRowSorter().toggleSortOrder(2); table.getRowSorter().toggleSortOrder(2); });
        // Scans view rows for card 04A13C7F with pupil 2; the value in column 2 may not be a
        // String, hence valueOf, and a missing row ends in an index error past the last row.
        int r = 0;
        while (!("04A13C7F".equals(table.getValueAt(r, 1)) && "2".equals(String.valueOf(table.getValueAt(r, 2))))) r++;
        Support.clickCell(table, r, 1);
        Support.click(z, "Odebrat žáka z karty", "Ano", "Ano", "Ano");
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE karty_id = 1 AND zaci_id = 2"));
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.kartazak WHERE karty_id = 1"));
        assertEquals(1, table.getModel().getRowCount());
        assertEquals("1", String.valueOf(table.getModel().getValueAt(0, 2)));
    }

    @Test
    public void serialReaderGivesTheTextTheDeviceSends() throws Exception {
        String port = System.getenv("DRUZINA_COM_PORT");
        // socat links two pseudo-terminals: the reader opens the one at the port path, and the
        // test writes to the one at the port plus "-device".
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + port + "-device").start();
        try {
            File device = new File(port + "-device");
            while (!device.exists()) Support.pause(50);
            ArduinoCardReader reader = new ArduinoCardReader();
            assertEquals(port, ArduinoCardReader.getComPort());
            Files.write(device.toPath(), "04A13C7F\r\n".getBytes());
            String uid = "";
            // Polls up to 100 times, 50 ms apart, about five seconds, until getUID returns
            // non-empty text.
            for (int i = 0; i < 100 && uid.isEmpty(); i++, Support.pause(50)) uid = ArduinoCardReader.getUID();
            assertEquals("04A13C7F", uid);
            reader.closePort();
        } finally {
            // Ends socat whether or not the asserts passed, so the pseudo-terminals do not outlive
            // the test.
            socat.destroy();
        }
    }
}
