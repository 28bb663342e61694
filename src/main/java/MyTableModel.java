/*
 * A read-only Swing table model that runs one named query against a Database instance, once, in
 * the constructor, and keeps the result as a vector of row vectors. The query name's position in
 * modelNames selects the column headings, the column widths, the title and the Database method to
 * call. Null cells become empty strings, and an empty result becomes one blank row. After that,
 * every getter reads only columnNames and allRows, and both stay null if the constructor throws
 * before setting them.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MyTableModel extends DefaultTableModel {
    /**
     * The headings of the selected query, taken from cNames; getColumnCount, getColumnName and
     * getAllRows size their output by its length.
     */
    private String[] columnNames;
    /**
     * Holds the raw query result only while the constructor copies it into allRows; it is set to
     * null afterwards.
     */
    private ArrayList<ArrayList<Object>> data;
    /**
     * The position of a name in this array is the index into tableName, colsWidths and cNames, so
     * all four arrays must keep the same order and length.
     */
    private final String[] modelNames = {"getKartyDrzitele", "getZaci", "getZaciConvTable", "getDrziteleKarty", "getDrzitele", "getKarty", "getKartaDrzZaciCond", "getKartaDrzitelZaciOdchody", "getZaciKartaDrzitel", "getOddeleni", "getTelefony", "getLokality", "getOdchodyZaciKartyDrzitele", "getKartyDrzZaci", "getDrziteleNoCard", "getKartyZaci", "getZakInfoOdch"};
    private final String[] tableName = {"Karty a držitelé", "Žáci", "Konverzní tabulka", "Držitelé a karty", "Držitelé", "Karty", "Karty, držitelé, žáci", "Žáci, odchody, karta, držitel", "Žáci, karta, držitel", "Oddělení", "Telefony oddělení", "Lokality", "Odchody žáků", "Výpis karet, držitelů a žáků", "Výpis držitelů bez karet", "Výpis karet a žáků", "Výpis odchodů žáka"};
    private final int[][] colsWidths = {{40, 80, 40, 100, 100, 100}, {40, 100, 100, 50, 90}, {40, 40, 80, 40, 100, 100, 100, 40, 100, 100, 50}, {40, 120, 100, 100, 40, 80}, {40, 120, 100, 100}, {40, 80}, {40, 80, 40, 90, 90, 100, 40, 90, 90, 50, 90}, {40, 80, 40, 90, 90, 90, 40, 90, 90, 50, 90, 80, 30}, {32, 80, 75, 32, 36, 80, 36, 80, 70, 70}, {40, 100, 100, 150, 60}, {40, 130}, {40, 100}, {40, 100, 100, 50, 40, 80, 40, 100, 90, 90, 130, 50}, {40, 80, 40, 90, 90, 100, 40, 90, 90, 50, 90}, {40, 120, 100, 100}, {40, 80, 40, 120, 100, 50, 90}, {40, 120, 100, 50, 90, 120, 60, 80}};
    private final String[][] cNames = { {"KID", "UID", "DID", "Příjmení", "Jméno", "Poznámka"}, {"ZID", "Příjmení", "Jméno", "Třída", "Oddělení"},
            {"ID", "KID", "UID", "DID", "D. příjmení", "D. jméno", "D. poznámka", "ZID", "Ž. příjmení", "Ž. jméno", "Třída"}, {"DID", "Příjmení", "Jméno", "Poznámka", "KID", "UID"},
            {"DID", "Příjmení", "Jméno", "Poznámka"}, {"KID", "UID"}, {"KID", "UID", "DID", "D. Příjmení", "D. Jméno", "D. Poznámka", "ZID", "Ž. Příjmení", "Ž. Jméno", "Třída", "Odděleni"},
            {"KID", "UID", "DID", "D. Příjmení", "D. Jméno", "D. Poznámka", "ZID", "Ž. příjmení", "Ž. jméno", "Třída", "Oddělení", "Datum", "Odchod"},
            {"ZID", "Příjmení", "Jméno", "Třída", "KID", "UID", "DID", "Příjmení", "Jméno", "Poznámka"}, {"OID", "Název", "Telefon", "Družinářka", "Barvy"},
            {"TID", "Telefon"}, {"LID", "Lokalita"}, {"ZID", "Příjmení", "Jméno", "Třída", "KID", "UID", "DID", "D. Příjmení", "D. Jméno", "D. Poznámka", "Čas", "Odchod"},
            {"KID", "UID", "DID", "D. Příjmení", "D. Jméno", "D. Poznámka", "ZID", "Ž. Příjmení", "Ž. Jméno", "Třída", "Odděleni"}, {"DID", "Příjmení", "Jméno", "Poznámka"},
            {"KID", "UID", "ZID", "Příjmení", "Jméno", "Třída", "Oddělení"}, {"KID", "Příjmení", "Jméno", "Třída", "Oddělení", "Družinářka", "Telefon", "Odchod"}};
    /**
     * Each element is a Vector<Object> for one table row, so readers cast elements back, as
     * getValueAt and setValueAt do.
     */
    private Vector<Object> allRows;
    /**
     * A scratch row that the constructor loops refill; after construction it refers to the last
     * row added.
     */
    private Vector<Object> row;
    /**
     * The position of the current query name in modelNames; getColsWidth and getTableName
     * overwrite it with the position of the name they are given.
     */
    private int index;
    private Database dB;

    /**
     * indexOf yields -1 for a name that is not in modelNames, so the later cNames[index] lookup
     * throws.
     */
    private void myTableModelNames(String modelName) {
        index = Arrays.asList(modelNames).indexOf(modelName);
    }

    /**
     * paramDB is the query parameter; each branch casts it to the type its query takes, and
     * queries without a parameter ignore it. An unknown modelName throws at cNames[index], and the
     * catch only prints it, leaving columnNames and allRows null.
     */
    public MyTableModel(String modelName, Object paramDB) {
        this.dB = new Database();
        try {
            myTableModelNames(modelName);
            // This relies on myTableModelNames having set index just before.
            columnNames = cNames[index];
            data = new ArrayList<ArrayList<Object>>();
            // Each branch tests against a modelNames entry, so the data source stays paired with
            // the headings at the same position in cNames.
            if (modelName.equals(modelNames[0])) {
                data = this.dB.getKartyDrzitele((String) paramDB);
            } else if (modelName.equals(modelNames[1])) {
                data = this.dB.getZaci((String) paramDB);
            } else if (modelName.equals(modelNames[2])) {
                data = this.dB.getZaciConvTable((String) paramDB);
            } else if (modelName.equals(modelNames[3])) {
                data = this.dB.getDrziteleKarty();
            } else if (modelName.equals(modelNames[4])) {
                data = this.dB.getDrzitele();
            } else if (modelName.equals(modelNames[5])) {
                data = this.dB.getKarty();
            } else if (modelName.equals(modelNames[6])) {
                data = this.dB.getKartaDrzZaciCond((String) paramDB);
            } else if (modelName.equals(modelNames[7])) {
                data = this.dB.getKartaDrzitelZaciOdchody((String) paramDB);
            } else if (modelName.equals(modelNames[8])) {
                data = this.dB.getZaciKartaDrzitel();
            } else if (modelName.equals(modelNames[9])) {
                data = this.dB.getOddeleni();
            } else if (modelName.equals(modelNames[10])) {
                data = this.dB.getOddelenitel();
            } else if (modelName.equals(modelNames[11])) {
                data = this.dB.getLokality();
            } else if (modelName.equals(modelNames[12])) {
                System.out.println("paramDB v tabModelu=" + paramDB);
                data = this.dB.getOdchodyZaci((String) paramDB);
            } else if (modelName.equals(modelNames[13])) {
                data = this.dB.getKartyDrzZaci();
            } else if (modelName.equals(modelNames[14])) {
                data = this.dB.getDrziteleNoCard();
            } else if (modelName.equals(modelNames[15])) {
                data = this.dB.getKartyZaci();
            } else if (modelName.equals(modelNames[16])) {
                // This query yields one row rather than a list, so it is wrapped in the empty list
                // created above, which stays empty when there is no row. paramDB must be a Long
                // here, while the other parameterised queries cast it to String.
                ArrayList<Object> zakInf = this.dB.getZakInfoOdch(((Long) paramDB).longValue());
                if (!zakInf.isEmpty()) {
                    data.add(zakInf);
                }
            }

            System.out.println("Ctu databazi");
            allRows = new Vector<>();
            // Copies every row cell by cell, replacing null with "", so renderers and the equals
            // checks in getSpecRow never meet a null cell.
            for (int i = 0; i < data.size(); i++) {
                row = new Vector<>();
                for (int j = 0; j < data.get(i).size(); j++) {
                    row.addElement((data.get(i).get(j) == null ? "" : data.get(i).get(j)));
                }
                allRows.addElement(row);
            }
            // With no result rows, one row of "" per heading is added, so getRowCount returns 1
            // rather than 0; for getTelefony, with headings {"TID", "Telefon"}, that row is two
            // empty strings.
            if (data.isEmpty()) {
                row = new Vector<>();
                for (int i = 0; i < cNames[index].length; i++) {
                    row.addElement("");
                }
                allRows.addElement(row);
            }
            // Drops the raw lists; from here on, cell reads go through allRows alone.
            data = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        if (allRows != null) {
            return allRows.size();
        } else {
            return 0;
        }

    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * Builds a fresh array of rows by headings through getValueAt, so each inner array has exactly
     * columnNames.length entries.
     */
    public Object[][] getAllRows() {
        Object[][] obj = new Object[allRows.size()][columnNames.length];
        for (int i = 0; i < allRows.size(); i++) {
            Object[] empObj = new Object[columnNames.length];
            for (int j = 0; j < columnNames.length; j++) {
                empObj[j] = getValueAt(i, j);
            }
            obj[i] = empObj;
        }
        return obj;
    }

    /**
     * The row whose id (column 0) is the value, compared as text; -1 when there is none.
     */
    public int getIdRow(Object id) {
        // Both sides pass through String.valueOf, so a Long 5 in column 0 matches an id of "5",
        // and a null id becomes "null".
        for (int row = 0; row < getRowCount(); row++) {
            if (String.valueOf(getValueAt(row, 0)).equals(String.valueOf(id))) return row;
        }
        return -1;
    }

    // Returns the first row that contains the given value in any column.
    public List<Object> getSpecRow(int col, Object fixedCol) {
        // Rows are scanned in order. The row's cells are collected while checking each one with
        // equals against fixedCol, and the first row with a hit is returned whole; null comes back
        // when none matches. equals is type-sensitive, so a Long 12 cell does not match the String
        // "12".
        for (int row = 0; row < allRows.size(); row++) {
            boolean rowOrig = false;
            List<Object> specOrig = new ArrayList<Object>();
            for (int column = 0; column < columnNames.length; column++) {

                specOrig.add(this.getValueAt(row, column));
                if (this.getValueAt(row, column) != null) {
                    if (this.getValueAt(row, column).equals(fixedCol)) {

                        rowOrig = true;
                    }

                }
            }
            if (rowOrig) {
                return specOrig;
            }
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // An empty or null allRows gives null for any position; otherwise an out-of-range row or
        // column throws from Vector.
        if (allRows != null && allRows.size() > 0) {
            return ((Vector) allRows.elementAt(row)).elementAt(column);
        } else {
            return null;
        }

    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell can be edited through the table UI; setValueAt still changes cells when called
        // from code.
        return false;
    }

    @Override
    public void removeRow(int row) {
        // Removes the row only from allRows and fires no table event, so a view showing this model
        // is not told about the removal.
        if (allRows != null && allRows.size() > 0) {
            allRows.removeElementAt(row);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The class comes from the column's cell in row 0 when it is non-null, else from the last
        // non-null cell in later rows. Since the constructor turned nulls into "", a column whose
        // first query value was null reports String.
        Class[] types = new Class[columnNames.length];
        for (int i = 0; i < types.length; i++) {
            if (this.getValueAt(0, column) != null) {
                types[i] = this.getValueAt(0, column).getClass();
            } else {
                for (int row = 1; row < allRows.size(); row++) {
                    if (this.getValueAt(row, column) != null) {
                        types[i] = this.getValueAt(row, column).getClass();
                    }
                }
            }
        }
        return types[column];
    }

    /**
     * Looks the name up independently of the query this model holds, and stores its position in
     * index. An unknown name throws ArrayIndexOutOfBoundsException.
     */
    public int[] getColsWidth(String s) {
        index = Arrays.asList(modelNames).indexOf(s);
        return colsWidths[index];
    }

    /**
     * Uses the same lookup as getColsWidth, with the same side effect on index, and returns the
     * table title.
     */
    public String getTableName(String s) {
        index = Arrays.asList(modelNames).indexOf(s);
        return tableName[index];
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        Vector<Object> line;
        // allRows holds untyped elements, and the generic helper casts one back to Vector<Object>
        // without a cast expression here.
        line = Objects.uncheckedCast(allRows.elementAt(row));
        line.setElementAt(aValue, col);
        // Tells listeners about this one cell so that a JTable repaints only it.
        this.fireTableCellUpdated(row, col);
    }
}
