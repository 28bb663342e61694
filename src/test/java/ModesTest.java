/*
 * Runs DruzinaNet.main with each command-line mode against the MySQL server that Support connects
 * to, then checks the result through SQL counts, the backup files or captured console output.
 * Before every test the druzina database is dropped, built again by createdb and filled by
 * Support.seed, so no test depends on rows another one left. Modes that open dialogs get a
 * Support.answer thread started first, which clicks the expected buttons or picks a file while
 * main runs; the test joins that thread after main returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Command-line modes of DruzinaNet (JOBS.md section A), run as main runs them. */
public class ModesTest {

    @Before
    public void setUp() throws Exception {
        // freshDb drops the schema, recreates it with the program's own createdb and opens the
        // pool; seed then adds the fixed rows (three holders, two cards, three pupils, one
        // departure) that the counts below depend on.
        Support.freshDb();
        Support.seed();
    }

    @Test
    public void createdbOnFreshServerMakesTablesKeysAndTriggers() throws Exception {
        // Without the drop, createdb would run on an existing schema, and the test would not show
        // what it builds on a fresh server.
        Support.dropDb();
        DruzinaNet.main(new String[] {"createdb"});
        // Counts of tables, foreign keys and triggers for the whole schema; adding or removing one
        // in createdb means changing these numbers.
        assertEquals(20, Support.count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='druzina'"));
        assertEquals(23, Support.count("SELECT COUNT(*) FROM information_schema.referential_constraints WHERE constraint_schema='druzina'"));
        assertEquals(16, Support.count("SELECT COUNT(*) FROM information_schema.triggers WHERE trigger_schema='druzina'"));
        // the trigger stamps a zero datacas
        Support.sql("USE druzina", "INSERT INTO tridy VALUES (1,'1A')", "INSERT INTO obedtrida VALUES (0,0,1)");
        // The window of one minute only matches if the trigger replaced the inserted 0 with the
        // current time.
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.obedtrida WHERE datacas > NOW() - INTERVAL 1 MINUTE"));
    }

    @Test
    public void exportThenImportGivesBackTheRows() throws Exception {
        // snapshot reads each table through Database.readDBObj, so the comparison at the end uses
        // the program's own view of the rows.
        List<ArrayList<ArrayList<Object>>> before = Support.snapshot();
        DruzinaNet.main(new String[] {"exportdb"});
        List<String> holders = Files.readAllLines(new File(Support.backup, "drzitele.csv").toPath());
        // Rows are sorted first, so only their content is checked and not the order of the export.
        // Each field ends in ';', so an empty note gives ";;", as for holder 2.
        holders.sort(null);
        assertEquals(Arrays.asList("1;Novák;Petr;otec;", "2;Svobodová;Jana;;", "3;Dvořák;Karel;děda;"), holders);
        assertEquals("1;2026-01-06 15:30:00;1;1;1;", Files.readAllLines(new File(Support.backup, "odchody.csv").toPath()).get(0));

        // emptyTables drops and recreates the tables, so only importdb can bring the rows back;
        // assertEquals on the nested lists fails on any lost, extra or changed value.
        emptyTables();
        DruzinaNet.main(new String[] {"importdb"});
        assertEquals(before, Support.snapshot());
    }

    @Test
    public void importBaseTablesTakesOnlyTheFirstSixTables() throws Exception {
        DruzinaNet.main(new String[] {"exportdb"});
        emptyTables();
        DruzinaNet.main(new String[] {"importbasetables"});
        // Seed put at least two rows into each of these six tables (barvy and drzitele have
        // three), so a count below 2 means that table was not imported.
        for (String t : new String[] {"oddelenitel", "barvy", "oddeleni", "lokality", "tridy", "drzitele"}) {
            assertTrue(t, Support.count("SELECT COUNT(*) FROM druzina." + t) >= 2);
        }
        // These tables were exported too, but importbasetables must leave them empty.
        for (String t : new String[] {"karty", "zaci", "kartazak", "odchody"}) {
            assertEquals(t, 0, Support.count("SELECT COUNT(*) FROM druzina." + t));
        }
    }

    @Test
    public void importSkipsAMissingFileAndGoesOn() throws Exception {
        DruzinaNet.main(new String[] {"exportdb"});
        // The delete is asserted so that a file that was never removed cannot pass as a skipped
        // one.
        assertTrue(new File(Support.backup, "barvy.csv").delete());
        // a table whose rows the server refuses (the same id twice) is not reported as imported
        Files.write(new File(Support.backup, "lokality.csv").toPath(), Arrays.asList("1;Hlavní;", "1;Jizerská;"));
        emptyTables();
        // Console output is captured because the skip and success messages only go to System.out.
        String out = stdout(() -> DruzinaNet.main(new String[] {"importbasetables"}));
        assertTrue(out, out.contains("barvy.csv nenalezen"));
        assertFalse(out, out.contains("Tabulka lokality: importovano"));
        // Both broken tables stay empty, while tridy after them gets its two rows, which shows the
        // import carried on past both failures.
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.barvy"));
        assertEquals(0, Support.count("SELECT COUNT(*) FROM druzina.lokality"));
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.tridy"));
    }

    @Test
    public void removetabsDropsEveryTable() throws Exception {
        DruzinaNet.main(new String[] {"removetabs"});
        assertEquals(0, Support.count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='druzina'"));
    }

    @Test
    public void convtableFillsFromCardsHoldersPupilsAndClasses() throws Exception {
        DruzinaNet.main(new String[] {"convtable"});
        // The two rows match the two kartazak links of seed. For zid 1: pupil 1 Nováková Anna in
        // class 1 (1A) sits on card 1 (04A13C7F) of holder 1 Novák, and CONCAT_WS joins these with
        // single spaces.
        assertEquals(2, Support.count("SELECT COUNT(*) FROM druzina.convtable"));
        assertEquals("04A13C7F Novák Nováková Anna 1A", Support.value(
                "SELECT CONCAT_WS(' ', uid, dprijmeni, zprijmeni, zjmeno, ztrida) FROM druzina.convtable WHERE zid = 1"));
    }

    @Test
    public void checkdbSaysWhetherAllTablesExist() throws Exception {
        String out = stdout(() -> DruzinaNet.main(new String[] {"checkdb"}));
        assertTrue(out, out.contains("vsechny tabulky existuji"));
        // checkDB, called directly, is true on the full schema and turns false once a single table
        // is dropped.
        assertTrue(new Servis().checkDB());
        Support.sql("DROP TABLE druzina.snimacdvere");
        assertFalse(new Servis().checkDB());
    }

    @Test
    public void questionMarkListsTheModes() throws Exception {
        String out = stdout(() -> DruzinaNet.main(new String[] {"?"}));
        // The modes must appear in this order, each ending in '\n', with '?' last.
        assertTrue(out, out.contains("createdb\nmenu\nmenusuper\nimportdb\nimportbasetables\nexportdb\nremovetabs\nconvtable\nimportcsv\ncheckdb\n?"));
    }

    @Test
    public void serverNotAnsweringIsReportedAndNothingRuns() throws Exception {
        Support.dropDb();
        // Nothing listens on port 1, so the connection fails; the "OK" answer dismisses the error
        // dialog. The port goes back to 3306 before the asserts, because the next setUp needs the
        // real server.
        Support.set("db_port", 1);
        Thread t = Support.answer("OK");
        DruzinaNet.main(new String[] {"createdb"});
        t.join();
        Support.set("db_port", 3306);
        assertTrue(Support.seen.toString(), Support.seen.get(Support.seen.size() - 1).contains("Databázový server 127.0.0.1 je nedostupný"));
        // No druzina schema exists afterwards, so createdb did not run after the failed
        // connection.
        assertEquals(0, Support.count("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name='druzina'"));
    }

    @Test
    public void importcsvInsertsPupilsAndHoldersOfTheChosenFile() throws Exception {
        File csv = new File(Support.backup, "zaci.txt");
        // Fields are class, pupil surname, name, department id, then surname, name and note for
        // each holder. The assert expects "2.B" to be stored against class '2B' (id 2 from seed)
        // and two new holders beside seed's three, five in all.
        Files.write(csv.toPath(), Arrays.asList("2.B;Dvořák;Tomáš;2;Dvořáková;Marie;mama;Dvořák;Karel;tata"),
                StandardCharsets.UTF_8);
        // A File answer is chosen in the file dialog that importcsv opens.
        Thread t = Support.answer(csv);
        DruzinaNet.main(new String[] {"importcsv"});
        t.join();
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.zaci z JOIN druzina.tridy t ON t.id = z.tridy_id"
                + " WHERE t.trida = '2B' AND z.oddeleni_id = 2 AND z.prijmeni = 'Dvořák' AND z.jmeno = 'Tomáš'"));
        assertEquals(5, Support.count("SELECT COUNT(*) FROM druzina.drzitele"));
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE poznamka = 'mama' AND prijmeni = 'Dvořáková' AND jmeno = 'Marie'"));
        // Both log files are looked for in the working folder.
        assertTrue(new File("CSVImportZaci2.log").exists());
        assertTrue(new File("CSVImportDrzitele2.log").exists());
    }

    @Test
    public void importcsvSaysWhenThePupilsCouldNotBeSaved() throws Exception {
        File csv = new File(Support.backup, "zaci.txt");
        Files.write(csv.toPath(), Arrays.asList("2.B;Dvořák;Tomáš;2;Dvořáková;Marie;mama"), StandardCharsets.UTF_8);
        Support.sql("SET FOREIGN_KEY_CHECKS = 0", "DROP TABLE druzina.zaci");
        Thread t = Support.answer(csv, "OK");
        DruzinaNet.main(new String[] {"importcsv"});
        t.join();
        assertTrue(Support.seen.toString(), Support.lastSeen().contains("Žáci nebyli uloženi"));
        assertEquals(1, Support.count("SELECT COUNT(*) FROM druzina.drzitele WHERE prijmeni = 'Dvořáková'"));
    }

    @Test
    public void saveTableDataNamesTheFileAndEndsWithTheRowCount() throws Exception {
        // Table index 1 gives three rows here; the message and the file are both expected to show
        // that count.
        ArrayList<ArrayList<Object>> rows = new Database().readDBObj(1, "");
        File f = new File(Support.backup, "zaci-zaloha.csv");
        String msg = new Servis().saveTableData(rows, f.getPath(), false);
        assertTrue(msg, msg.contains(f.getPath()) && msg.endsWith("3"));
        assertEquals(3, Files.readAllLines(f.toPath()).size());
        assertTrue(f.delete());
        // With true as the third argument, the message does not end in the count and no file is
        // left behind.
        assertFalse(new Servis().saveTableData(rows, f.getPath(), true).endsWith("3"));
        assertFalse(f.exists());
        // a file that cannot be written saves no rows
        assertTrue(new Servis().saveTableData(rows, new File(f, "x.csv").getPath(), false).endsWith(": 0"));
    }

    /** Tables emptied the program's way: dropped, then created again. */
    private static void emptyTables() throws Exception {
        // Emptying goes through removeTabs and dbTabsCreate, the same program paths the modes use.
        new Servis().removeTabs();
        new Database().dbTabsCreate(new ConnectDB());
    }

    /**
     * Like Runnable, but run may throw checked exceptions, so a lambda that calls main can be
     * passed in.
     */
    interface Job {
        void run() throws Exception;
    }

    static String stdout(Job job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            job.run();
        } finally {
            // Restoring in finally keeps a failing job from leaving System.out redirected for
            // later tests.
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }
}
