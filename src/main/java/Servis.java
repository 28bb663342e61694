import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Servisni funkce: kontrola databaze, zaloha a obnova tabulek do souboru CSV, zruseni tabulek,
 * konverzni tabulka a ulozeni vypisu do souboru.
 */
public class Servis {

    private final Database dB = new Database();
    private final String[] tabNames = DefDBNames.TAB_NAMES();
    private final int[] tabOrder = DefDBNames.TAB_ORDER();

    /**
     * True when the database and all its tables exist.
     */
    public boolean checkDB() {
        boolean ok = dB.check();
        System.out.println(ok ? "Databaze " + DefDBNames.DB_NAME() + " a vsechny tabulky existuji"
                : "Databaze " + DefDBNames.DB_NAME() + " neexistuje, nebo chybi tabulka/y");
        return ok;
    }

    /**
     * Every table written to "table.csv" in the backupPath folder.
     */
    public void exportDB() {
        for (int i = 0; i < tabNames.length; i++) {
            ArrayList<ArrayList<Object>> rows = dB.readDBObj(i, "");
            System.out.println(saveTableData(rows, tabFile(i).getPath(), false));
        }
    }

    /**
     * Tables filled back from the files of exportDB in TAB_ORDER; n > 0 takes only the first n
     * tables of TAB_ORDER, 0 all of them.
     */
    public void importDB(int n) {
        int count = (n > 0) ? Math.min(n, tabOrder.length) : tabOrder.length;
        for (int i = 0; i < count; i++) {
            int iTab = tabOrder[i];
            File file = tabFile(iTab);
            try {
                ArrayList<ArrayList<String>> data = Lib.readFileToArr(file.getPath(), Properties.getVAL_DELIM());
                int imported = dB.importToTab(iTab, data);
                System.out.println("Tabulka " + tabNames[iTab] + ": importovano radku " + imported);
            } catch (FileNotFoundException e) {
                System.out.println("Soubor " + file.getPath() + " nenalezen, tabulka " + tabNames[iTab] + " preskocena");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every table dropped, the referring tables first.
     */
    public void removeTabs() {
        for (int i = tabOrder.length - 1; i >= 0; i--) {
            int removed = dB.removeTab(tabOrder[i]);
            System.out.println("Tabulka " + tabNames[tabOrder[i]] + (removed > 0 ? " zrusena" : " nezrusena"));
        }
    }

    public void convTable() {
        dB.fillConvTable();
        System.out.println("Konverzni tabulka " + tabNames[18] + " naplnena");
    }

    /**
     * Rows written to fileName, one a line; with onlyCheck nothing is written. The message ends
     * with the number of rows saved, 0 when the file could not be written.
     */
    public String saveTableData(ArrayList<ArrayList<Object>> rows, String fileName, boolean onlyCheck) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        for (List<Object> row : rows) {
            for (Object val : row) {
                // each value ends with the delimiter, so an empty last value is read back too
                sb.append(val == null ? "" : (val instanceof Timestamp) ? format.format(val) : val)
                  .append(Properties.getVAL_DELIM());
            }
            sb.append(System.lineSeparator());
        }
        boolean saved = !onlyCheck && Lib.writeToFileString(fileName, sb.toString(), false);
        return fileName + ", uloženo řádků: " + (saved ? rows.size() : 0);
    }

    /**
     * Rows that the table shows, after its filter and sort, written to the backupPath folder.
     * Returns the file name.
     */
    public String saveVirtualTableData(String tableName, JTable table) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            ArrayList<Object> row = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                row.add(table.getValueAt(r, c));
            }
            rows.add(row);
        }
        String fileName = new File(Properties.getBackupPath(),
                Lib.timeStamp("dt") + "_" + tableName + "." + Properties.getBCK_FILE_EXT()).getPath();
        saveTableData(rows, fileName, false);
        return fileName;
    }

    private File tabFile(int iTab) {
        return new File(Properties.getBackupPath(), tabNames[iTab] + "." + Properties.getBCK_FILE_EXT());
    }
}
