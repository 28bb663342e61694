/*
 * Tests the reception window that DruzinaProvoz.runProvoz opens, together with its timer-driven
 * jobs and two helper classes. The window is started once in start() and shared by every test, and
 * the name-ascending order matters: c2 relies on the pupils listed by c2's taps for c5, and each
 * later test works on the database as the earlier ones left it. Card taps are UIDs written to the
 * file that the card reader reads, and the program reacts on its own threads, so results are
 * polled with waitFor rather than read at once. Dialogs are answered by Support.answer threads,
 * which must be started before the action that opens them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The reception window (JOBS.md section C) as DruzinaNet starts it with no argument, one window
 * for the class with its timer running, and the parts callers use directly (D3, D4).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProvozTest {

    /**
     * The reception window, found by its title and shared by every test.
     */
    private static JFrame window;

    @BeforeClass
    public static void start() throws Exception {
        Support.freshDb();
        Support.seed();
        // Adds holder 4 with card 3 linked to pupil 3, a request with a fixed past timestamp and a
        // door-reader row; c1 expects the first start of the day to clear the last two.
        Support.sql("USE druzina",
                "INSERT INTO drzitele VALUES (4,'Malá','Eva','teta')",
                "INSERT INTO karty VALUES (3,'11223344',3)",
                "INSERT INTO kartazak VALUES (3,'2026-01-05 08:00:00',3,3)",
                "INSERT INTO vyzadani VALUES (1,'2026-01-06 15:00:00',3,3,1)",
                "INSERT INTO snimacdvere VALUES (1,'2026-01-06 15:00:00','11223344',2)");
        // Short refresh intervals make the window's jobs run within the polling time of waitFor;
        // obed_refresh is set high so the lunch job stays quiet until c7 lowers it.
        Support.set("info_refresh", 2);
        Support.set("hlavni_refresh", 200);
        Support.set("obed_refresh", 100000);
        Support.set("waitForCardPresentProvoz", 100);
        new InitConnection();
        DruzinaProvoz.runProvoz();
        // The window is shown asynchronously, so it is polled for by its title.
        window = (JFrame) waitFor(() -> shown("DruzinaNet").stream().findFirst().orElse(null));
    }

    static Object waitFor(Callable<Object> c) throws Exception {
        // Up to 200 tries with 50 ms pauses, about ten seconds. Any value other than null or
        // Boolean.FALSE counts as reached, so the same helper serves both conditions (true/false)
        // and lookups (an object or null).
        for (int i = 0; i < 200; i++) {
            Object o = c.call();
            if (o != null && !Boolean.FALSE.equals(o)) return o;
            Support.pause(50);
        }
        throw new AssertionError("not reached");
    }

    static JTable table() {
        return Support.find(window.getContentPane(), JTable.class, null);
    }

    static List<String> rows() {
        JTable t = table();
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            // Picks columns 0, 1, 2, 3, 5, 7, 10 and 15. For pupil 1 of seed this gives id 1,
            // Nováková Anna, class 1A, department '1 odd' with phone 111222333 and colour FF0000,
            // and holder Novák.
            rows.add(t.getValueAt(r, 0) + " " + t.getValueAt(r, 1) + " " + t.getValueAt(r, 2) + " " + t.getValueAt(r, 3)
                    + " " + t.getValueAt(r, 5) + " " + t.getValueAt(r, 7) + " " + t.getValueAt(r, 10) + " " + t.getValueAt(r, 15));
        }
        return rows;
    }

    @Test
    public void c1_firstStartOfTheDayClearsOldRequestsAndDoorRows() throws Exception {
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.vyzadani WHERE datacas < CURDATE()"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.snimacdvere"));
        // recepce_id is 1, so the title of the scroll pane's border names location 1, Hlavní.
        assertTrue(window.getContentPane().toString(), findTitle().contains("Recepce:  Hlavní"));
    }

    private static String findTitle() {
        javax.swing.JScrollPane p = Support.find(window.getContentPane(), javax.swing.JScrollPane.class, null);
        return ((javax.swing.border.TitledBorder) p.getBorder()).getTitle();
    }

    @Test
    public void c2_cardTapRequestsAndListsTheCardsPupils() throws Exception {
        // Two taps: card 1 carries pupils 1 and 2 and card 3 carries pupil 3, so three requests at
        // location 1 are expected and three rows are listed.
        Support.cards("04A13C7F", "11223344");
        waitFor(() -> Support.count("SELECT COUNT(*) FROM druzina.vyzadani WHERE lokality_id = 1") == 3);
        waitFor(() -> table().getRowCount() == 3);
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("1 Nováková Anna 1A 1 odd 111222333 FF0000 Novák"));
        assertTrue(rows.toString(), rows.contains("2 Novák Jan 2B 2 odd 444555666 00FF00 Novák"));
        assertTrue(rows.toString(), rows.contains("3 Svoboda Petr 1A 2 odd 444555666 00FF00 Dvořák"));
        assertEquals(10, new Database().getZakObedLokalita(1, 1).size());
    }

    @Test
    public void c3_unknownCardOpensTheActivationWindows() throws Exception {
        // The answer thread is started before the tap, because the "not registered" dialog opens
        // from the reader's thread.
        Thread t = Support.answer("Ano");
        Support.cards("DEADBEEF");
        t.join();
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("Karta DEADBEEF není v evidenci"));
        List<JFrame> windows = activation();
        // Two activation windows open; the second holds the Karty panel with the tapped UID
        // already in form field 5.
        assertEquals(2, windows.size());
        Karty k = (Karty) windows.get(1).getContentPane().getComponent(0);
        assertEquals("DEADBEEF", k.jTextFields.get(5).getText());
        Support.pick(k, "4");
        // normalised text is shown for another save, in the window still open
        Support.type(k, null, null, "eva");
        Support.click(k, "Uložit", "OK");
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("normalizaci"));
        assertTrue(windows.get(1).isShowing());
        // The first save only shows the normalised text, so the card is not stored yet; the second
        // save, answered "Ano", stores it.
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.karty WHERE uid = 'DEADBEEF'"));
        Support.click(k, "Uložit", "Ano");
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("byla uložena"));
        assertEquals("4", Support.value("SELECT drzitele_id FROM druzina.karty WHERE uid = 'DEADBEEF'"));
        close(windows);
    }

    /** The windows shown whose title starts with the text. */
    private static List<JFrame> shown(String title) {
        List<JFrame> found = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            // startsWith lets titles with text after the given prefix match.
            if (f.isShowing() && f.getTitle().startsWith(title)) found.add((JFrame) f);
        }
        return found;
    }

    /** The activation windows, once they have opened. */
    private static List<JFrame> activation() throws Exception {
        waitFor(() -> !shown("Družina - aktivace karty").isEmpty());
        // waitFor returns as soon as one activation window shows, so the pause gives a second one
        // time to open before they are counted.
        Support.pause(300);
        return shown("Družina - aktivace karty");
    }

    private static void close(List<JFrame> windows) throws Exception {
        Support.onEdt(() -> {
            for (JFrame f : windows) f.dispose();
        });
        // Along with disposing the frames, the window flag in Properties is reset, so later taps
        // see no window open.
        Properties.setWindow(false);
    }

    @Test
    public void c4_cardWithoutPupilsOffersToAssignThem() throws Exception {
        Support.sql("INSERT INTO druzina.drzitele VALUES (5,'Bílá','Ema','sestra')", "INSERT INTO druzina.karty (uid, drzitele_id) VALUES ('CAFE0001',5)");
        Thread t = Support.answer("Ano");
        Support.cards("CAFE0001");
        t.join();
        // Card CAFE0001 has no kartazak row, so the dialog offers to assign pupils, and only a
        // Zaci window opens.
        assertTrue(Support.lastSeen(), Support.lastSeen().contains("nemá přiřazené žádné žáky"));
        List<JFrame> windows = activation();
        assertEquals(1, windows.size());
        assertTrue(windows.get(0).getContentPane().getComponent(0) instanceof Zaci);
        close(windows);
    }

    @Test
    public void c5_departureChosenInTheDialogIsStoredAndListed() throws Exception {
        waitFor(() -> table().getRowCount() > 0);
        // The row is looked up by its id in column 0, since the table's row order is not fixed.
        int row = Support.row(table(), 0, "1");
        Thread t = Support.answer("Odchod");
        Support.clickCell(table(), row, 0);
        t.join();
        // "Odchod" stores a departure with odchod 1 against card 1, and the name then shows up in
        // the text area.
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.odchody WHERE zaci_id = 1 AND karty_id = 1 AND odchod = 1 AND datacas >= CURDATE()"));
        javax.swing.JTextArea area = Support.find(window.getContentPane(), javax.swing.JTextArea.class, null);
        waitFor(() -> area.getText().contains("Nováková"));

        row = Support.row(table(), 0, "2");
        t = Support.answer("Neodchází");
        Support.clickCell(table(), row, 0);
        t.join();
        // "Neodchází" stores a row with odchod 0 instead.
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.odchody WHERE zaci_id = 2 AND odchod = 0 AND datacas >= CURDATE()"));
    }

    @Test
    public void c6_holderWindowRequestsTheClickedCardsPupils() throws Exception {
        Support.sql("DELETE FROM druzina.vyzadani");
        Support.click(window, "Zadat držitele");
        JFrame holders = (JFrame) waitFor(() -> shown("Družina - zadat držitele").stream().findFirst().orElse(null));
        Drzitele d = (Drzitele) holders.getContentPane().getComponent(0);
        JTable t = Support.find(d, JTable.class, null);
        // The holder table is searched for card 11223344 in column 5, and a click in column 1
        // requests pupil 3 on card 3.
        Support.clickCell(t, Support.row(t, 5, "11223344"), 1);
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.vyzadani WHERE zaci_id = 3 AND karty_id = 3"));
        Support.click(d, "Zavřít");
        // Zavřít disposes the holder window and clears the window flag in Properties.
        assertFalse(holders.isDisplayable());
        assertFalse(Properties.getWindow());
    }

    @Test
    public void c7_lunchFileIsWrittenAndClearedAfterItsTime() throws Exception {
        // Marks class 2 (2B) and department 1 (1 odd) as at lunch; both names are expected in the
        // file.
        Support.sql("INSERT INTO druzina.obedtrida VALUES (0,0,2)", "INSERT INTO druzina.obedoddeleni VALUES (0,0,1)");
        File file = new File(Properties.getObedyFile());
        file.delete();
        // A clear time an hour ahead lets the file be written first; setting the time into the
        // past then makes the job empty obedtrida.
        Support.set("obed_vymaz_dat", new Date(System.currentTimeMillis() + 3600_000L));
        set("obed_refresh", 2);
        waitFor(file::exists);
        // The file can exist before writing ends, so the read waits a little.
        Support.pause(300);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("Na obědě jsou -> ") && text.contains("2B") && text.contains("1 odd"));
        Support.set("obed_vymaz_dat", new Date(System.currentTimeMillis() - 1000));
        waitFor(() -> Support.count("SELECT COUNT(*) FROM druzina.obedtrida") == 0);
        set("obed_refresh", 100000);
    }

    /**
     * Sets a private static field of DruzinaProvoz, whereas Support.set sets fields of Properties.
     */
    private static void set(String name, int value) throws Exception {
        Field f = DruzinaProvoz.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void c8_doorReaderRowIsTakenAsATapAtItsLocation() throws Exception {
        // The door row records card 11223344 at location 1 while the reception is moved to
        // location 2. The request is expected at the door's location 1, and the door row is
        // expected to be removed.
        Support.sql("DELETE FROM druzina.vyzadani", "INSERT INTO druzina.snimacdvere VALUES (0,NOW(),'11223344',1)");
        DruzinaProvoz.recepceID = 2;
        Support.set("recepce_id", 2);
        try {
            waitFor(() -> Support.count("SELECT COUNT(*) FROM druzina.vyzadani WHERE zaci_id = 3 AND lokality_id = 1") == 1);
            waitFor(() -> Support.count("SELECT COUNT(*) FROM druzina.snimacdvere") == 0);
        } finally {
            // Both copies of the reception id are restored in finally, so a timeout does not leave
            // the later tests on location 2.
            DruzinaProvoz.recepceID = 1;
            Support.set("recepce_id", 1);
        }
    }

    @Test
    public void d3_pooledConnectionAndItsFigures() throws Exception {
        DataSourceDBCP pool = DataSourceDBCP.getInstance();
        // The query names no schema, so it only works if the pool's connection opens in druzina;
        // seed has three pupils.
        try (Connection c = pool.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM zaci")) {
            rs.next();
            assertEquals(3, rs.getInt(1));
            String out = ModesTest.stdout(() -> DataSourceDBCP.printDataSourceStats(pool.getBds()));
            // The statistics are printed while the connection is still open, so one connection
            // shows as active.
            assertTrue(out, out.contains("NumActive: 1"));
        }
    }

    @Test
    public void d4_requestedPupilsOfACardAreStored() throws Exception {
        Support.sql("DELETE FROM druzina.vyzadani");
        // Card 1 has two pupils in seed, so two requests are expected at location 1.
        new ProvozModules().ulozVyzadane(1);
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.vyzadani WHERE karty_id = 1 AND lokality_id = 1 AND datacas >= CURDATE()"));
    }
}
