import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program behind its licence check (Properties' static settings set by
 * reflection, no Druzina.ini in the working folder), prepares the database with the program's
 * own createdb code, and answers the dialogs a job opens.
 */
public class Support {

    static final String URL = "jdbc:mysql://127.0.0.1:3306/?useUnicode=true&characterEncoding=UTF-8";
    static File backup;

    static void set(String name, Object value) throws Exception {
        Field f = Properties.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Settings that Druzina.ini would give, then the pool as DruzinaNet starts it. */
    static void behindCheck() throws Exception {
        if (backup == null) {
            backup = Files.createTempDirectory("zaloha").toFile();
        }
        set("db_server", "127.0.0.1");
        set("db_port", 3306);
        set("backupPath", backup.getPath());
        set("menusuper", true);
        set("recepce_id", 1);
        set("waitForCardPresentMenu", 500);
        cards("");
        Properties.setWindow(false);
    }

    /** A fresh server: database dropped, then created by the program's createdb code. */
    static void freshDb() throws Exception {
        dropDb();
        DruzinaNet.main(new String[] {"createdb"});
        new InitConnection();
    }

    static void dropDb() throws Exception {
        behindCheck();
        if (DataSourcec3p0.datasource != null) {
            DataSourcec3p0.shutdownDataSource();
            DataSourcec3p0.datasource = null;
        }
        sql("DROP DATABASE IF EXISTS druzina");
    }

    /** Cards laid on the reader stand-in, one a tap. */
    static void cards(String... uids) throws Exception {
        Files.write(new File(System.getProperty("druzina.cards")).toPath(), Arrays.asList(uids));
    }

    static Connection conn() throws Exception {
        return DriverManager.getConnection(URL, DefDBNames.DB_USER(), DefDBNames.DB_PASS());
    }

    static void sql(String... statements) throws Exception {
        try (Connection c = conn(); Statement s = c.createStatement()) {
            for (String q : statements) s.executeUpdate(q);
        }
    }

    static long count(String query) throws Exception {
        try (Connection c = conn(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    static String value(String query) throws Exception {
        try (Connection c = conn(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Code lists, holders (one without a card), cards, pupils on cards and an old departure. */
    static void seed() throws Exception {
        sql("USE druzina",
            "INSERT INTO oddelenitel VALUES (1,'111222333'),(2,'444555666')",
            "INSERT INTO barvy VALUES (1,'FF0000','červená'),(2,'00FF00','zelená'),(3,'0000FF','modrá')",
            "INSERT INTO oddeleni VALUES (1,'1 odd',1,'Eva Nová',1),(2,'2 odd',2,'Jana Malá',2)",
            "INSERT INTO lokality VALUES (1,'Hlavní'),(2,'Jizerská')",
            "INSERT INTO tridy VALUES (1,'1A'),(2,'2B')",
            "INSERT INTO drzitele VALUES (1,'Novák','Petr','otec'),(2,'Svobodová','Jana',''),(3,'Dvořák','Karel','děda')",
            "INSERT INTO karty VALUES (1,'04A13C7F',1),(2,'0A0B0C0D',2)",
            "INSERT INTO zaci VALUES (1,'Nováková','Anna',1,1),(2,'Novák','Jan',2,2),(3,'Svoboda','Petr',1,2)",
            "INSERT INTO kartazak VALUES (1,'2026-01-05 08:00:00',1,1),(2,'2026-01-05 08:00:00',1,2)",
            "INSERT INTO odchody VALUES (1,'2026-01-06 15:30:00',1,1,1)");
    }

    /** Every row of every table, as the program reads them. */
    static List<ArrayList<ArrayList<Object>>> snapshot() {
        Database dB = new Database();
        List<ArrayList<ArrayList<Object>>> all = new ArrayList<>();
        for (int i = 0; i < DefDBNames.TAB_NAMES().length; i++) {
            all.add(dB.readDBObj(i, ""));
        }
        return all;
    }

    /** Texts of the dialogs answered so far. */
    static final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Answers the next dialogs in turn: a button text clicks that button, a File is chosen in a
     * file dialog. Returns the thread, which ends when all are answered.
     */
    static Thread answer(Object... answers) {
        Thread t = new Thread(() -> {
            for (Object a : answers) {
                long end = System.currentTimeMillis() + 20000;
                boolean done = false;
                while (!done && System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) continue;
                        JOptionPane op = find(w, JOptionPane.class, null);
                        JFileChooser fc = find(w, JFileChooser.class, null);
                        AbstractButton b = (a instanceof String) ? find(w, AbstractButton.class, (String) a) : null;
                        if (b == null && "OK".equals(a) && op != null && op.getOptions() == null) {
                            b = find(w, AbstractButton.class, null);
                        }
                        if (fc != null && a instanceof File) {
                            seen.add("file");
                            SwingUtilities.invokeLater(() -> { fc.setSelectedFile((File) a); fc.approveSelection(); });
                        } else if (b != null) {
                            seen.add(((JDialog) w).getTitle() + ": " + (op == null ? "" : op.getMessage()));
                            SwingUtilities.invokeLater(b::doClick);
                        } else continue;
                        done = true;
                        while (w.isShowing()) pause(20);
                        break;
                    }
                    pause(50);
                }
                if (!done) seen.add("NOT ANSWERED: " + a);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The menu window as DruzinaNet opens it, shown. */
    static DruzinaMenu menu() throws Exception {
        DruzinaMenu[] m = new DruzinaMenu[1];
        onEdt(() -> {
            m[0] = new DruzinaMenu();
            m[0].setVisible(true);
        });
        return m[0];
    }

    /**
     * A menu item chosen, as its action command, its dialogs answered; returns the panel it puts
     * in the window.
     */
    static Component item(DruzinaMenu menu, String command, Object... answers) throws Exception {
        Thread t = answer(answers);
        onEdt(() -> menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, command)));
        t.join();
        return menu.getContentPane().getComponent(0);
    }

    /** A button clicked; the dialogs it opens answered in turn (see answer). */
    static void click(Container c, String button, Object... answers) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, button);
        Thread t = answer(answers);
        onEdt(b::doClick);
        t.join();
    }

    /** Texts typed into the form fields of a panel, from field 0 on; null leaves a field. */
    static void type(Karty panel, String... texts) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) panel.jTextFields.get(i).setText(texts[i]);
            }
        });
    }

    /** The search field of a panel: the editable text field that is not one of its form fields. */
    static javax.swing.JTextField search(Karty panel) {
        for (javax.swing.JTextField f : findAll(panel, javax.swing.JTextField.class)) {
            if (f.isEditable() && !panel.jTextFields.contains(f)) return f;
        }
        return null;
    }

    /** The first table of a panel, and a click on the row whose column 0 holds the id. */
    static JTable pick(Container panel, String id) throws Exception {
        JTable t = find(panel, JTable.class, null);
        clickCell(t, row(t, 0, id), 1);
        return t;
    }

    /** A click on a table cell, as a user's click selects it and tells the listeners. */
    static void clickCell(JTable t, int row, int col) throws Exception {
        onEdt(() -> {
            t.changeSelection(row, col, false, false);
            Rectangle r = t.getCellRect(row, col, true);
            MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : t.getMouseListeners()) l.mouseClicked(e);
        });
    }

    /** The view row whose column holds the text. */
    static int row(JTable t, int col, String text) {
        for (int r = 0; r < t.getRowCount(); r++) {
            if (text.equals(String.valueOf(t.getValueAt(r, col)))) return r;
        }
        throw new AssertionError(text + " not in column " + col);
    }

    static String lastSeen() {
        return seen.isEmpty() ? "" : seen.get(seen.size() - 1);
    }

    /** Every component of the type inside the container, in order. */
    static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            else if (child instanceof Container) found.addAll(findAll((Container) child, type));
        }
        return found;
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
