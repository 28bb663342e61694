/*
 * Data-access layer for a MySQL schema whose tables, columns, indexes and foreign keys come as
 * arrays from DefDBNames and are addressed by integer table indexes. The setup methods dbCreate,
 * dbTabsCreate and dbTriggersCreate open their own connection through ConnectDB with the
 * configured server settings. Every other operation borrows a connection from
 * InitConnection.datasource, builds SQL text from table and column names, runs it, and turns each
 * result row into a list of Java objects chosen by JDBC column type. Most public methods just
 * forward to a private db_ counterpart, and all of them share the instance fields conn, stmt, prep
 * and rs, so each call overwrites the handles of the one before. Errors are mostly printed or
 * shown through Lib.showStringErr and end as empty lists, zero counts or false; db_importToTab
 * rethrows SQLException, and the two CSV inserts wrap failures in RuntimeException.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Database {

    /**
     * Fixed indexes into tabNames, colsNames and the other per-table arrays below; indexes not
     * named here reach this class only through the tabIndex, iTab or idx arguments of its public
     * methods.
     */
    private static final int TAB_KARTY = 0;
    private static final int TAB_ZACI = 1;
    private static final int TAB_KARTAZAK = 2;
    private static final int TAB_ODDELENI = 3;
    private static final int TAB_DRZITELE = 4;
    private static final int TAB_ODCHODY = 5;
    private static final int TAB_ODDELENITEL = 6;
    private static final int TAB_LOKALITY = 8;
    private static final int TAB_OBEDTRIDA = 10;
    private static final int TAB_OBEDODDELENI = 11;
    private static final int TAB_VYZADANI = 12;
    private static final int TAB_CONVTABLE = 18;
    private static final int TAB_SNIMACDVERE = 19;

    /**
     * Server settings used only by the three setup methods, which connect through ConnectDB; all
     * other methods take a pooled connection from InitConnection.datasource instead.
     */
    private final String db_server = DefDBNames.DB_SERVER();
    private final String db_port = DefDBNames.DB_PORT();
    private final String db_name = DefDBNames.DB_NAME();
    private final String db_user = DefDBNames.DB_USER();
    private final String db_pass = DefDBNames.DB_PASS();
    private final String sqlDBs = DefDBNames.SQLDBS();
    /**
     * Per-table metadata sharing one table index: tabNames[i] and tabComments[i] describe table i,
     * and colsNames[i], colsTypes[i] and colsComments[i] its columns. Several insert methods bind
     * parameters by position in colsNames, so these arrays must follow the real column order of
     * each table.
     */
    private String[] tabNames = DefDBNames.TAB_NAMES();
    private String[] tabComments = DefDBNames.TAB_COMMENTS();
    private String[][] colsNames = DefDBNames.COLS_NAMES();
    private String[][] colsTypes = DefDBNames.COLS_TYPES();
    private String[][] colsComments = DefDBNames.COLS_COMMENTS();
    /**
     * foreignKeys[i] lists referencing columns as "parent_col" or "parent.col" text, and
     * foreignKeysAct[i][j] is appended verbatim after the matching REFERENCES clause, so both rows
     * must have the same length for every table.
     */
    private String[][] foreignKeys = DefDBNames.TAB_FOREIGN_KEYS();
    private String[][] foreignKeysAct = DefDBNames.TAB_FOREIGN_KEYS_ACT();
    /**
     * tIndex[i] holds index column names, where empty strings are skipped, and tConstr[i] the raw
     * column list of one unique index. tabOrder gives, for each creation step, the table index to
     * build; db_TabsCreate reads it with the positions of tabNames, so it needs at least that many
     * entries.
     */
    private String[][] tIndex = DefDBNames.TAB_INDEX();
    private String[] tConstr = DefDBNames.TAB_CONSTRAINT();
    private int[] tabOrder = DefDBNames.TAB_ORDER();
    /**
     * Name of the table the latest call worked on, kept in a field so the catch blocks of
     * db_importToTab and db_TriggersCreate can print it.
     */
    private String tabName = "";
    /**
     * JDBC handles shared by every method: each call overwrites them and closes conn, stmt and
     * prep in its finally block, so an instance serves one call at a time. rs is never closed
     * directly; closing its statement closes it under JDBC. db_saveNewCard depends on finding in
     * conn the connection that db_saveNewCardNewDrzitel left there.
     */
    private Connection conn;
    private Statement stmt;
    private PreparedStatement prep;
    private ResultSet rs;

    /**
     * Create database.
     *
     * @param db
     */
    public void dbCreate(ConnectDB db) {
        // dbTabsCreate connects straight to db_name, so the schema has to exist first; this call
        // creates it only when the first connection attempt is refused with one of the two codes
        // handled below.
        db_Create(db);
    }

    /**
     * Create tables in database.
     *
     * @param db
     */
    public void dbTabsCreate(ConnectDB db) {
        // Uses CREATE TABLE IF NOT EXISTS, so tables already present are left as they are, while
        // the foreign-key pass still issues its ALTER TABLE statements for every table.
        db_TabsCreate(db);
    }

    /**
     * Create triggers in database.
     *
     * @param db
     * @param tabIndexes
     */
    public void dbTriggersCreate(ConnectDB db, int[] tabIndexes) {
        // Each index in tabIndexes must name a table that has a datacas column, since both
        // triggers read NEW.datacas.
        db_TriggersCreate(db, tabIndexes);
    }

    /**
     * Import data from csv file.
     *
     * @param tabIndex
     * @param zaci - data from CSV
     * @return
     * @throws SQLException
     */

    public int importToTab(int tabIndex, ArrayList<ArrayList<String>> zaci) throws SQLException {
        // Returns the number of rows sent; an SQLException rolls the whole import back and reaches
        // the caller, while number or date parse errors are only printed and return the count
        // reached so far.
        return db_importToTab(tabIndex, zaci);
    }

    /**
     * Pupils from csv to database.
     *
     * @param zaci
     */
    public void insertZaciCSV(ArrayList<ArrayList<Object>> zaci) {
        // Rows are inserted one at a time with INSERT IGNORE and logged to CSVImport.log; any
        // failure comes back to the caller as RuntimeException.
        db_insertZaciCSV(zaci);
    }

    /**
     * Holders from CSV to database.
     *
     * @param drzitele
     */
    public void insertDrziteleCSV(ArrayList<ArrayList<Object>> drzitele) {
        db_insertDrziteleCSV(drzitele);
    }

    /**
     * Read table.
     *
     * @param tabIndex
     * @param where
     * @return
     */
    public ArrayList<ArrayList<Object>> readDBObj(int tabIndex, String where) {
        // where is pasted right after the table name, so it must be empty or begin with a space,
        // e.g. " WHERE `id` = 3".
        return db_readDBObj(tabIndex, where);
    }

    /**
     * Remove table from database.
     *
     * @param tabIndex
     * @return
     */
    public int removeTab(int tabIndex) {
        // Returns 1 when DROP TABLE succeeded and 0 otherwise, including for a table that does not
        // exist.
        return db_removeTab(tabIndex);
    }

    /**
     * Remove data from table.
     *
     * @param tabIndex
     */
    public void removeTabData(int tabIndex) {
        db_removeTabData(tabIndex);
    }

    /**
     * Remove data from table before today date.
     *
     * @param tabIndex
     * @param colName
     */
    public void removeTabDataBeforeToday(int tabIndex, String colName) {
        // The number of deleted rows counted by the private method is dropped here.
        db_removeTabDataBeforeToday(tabIndex, colName);
    }

    /**
     * Fill table "karta-zak-drzitel".
     */
    public void fillConvTable() {
        // Each call appends a fresh copy of the joined data; rows already in the target table are
        // kept.
        db_fillConvTable();
    }

    /**
     * Reset auto increment to 1 after data removing.
     *
     * @param tabIndex
     */
    public void resetAutoInc(int tabIndex) {
        db_resetAutoInc(tabIndex);
    }

    /**
     * Check for right number of tables.
     *
     * @return
     */
    public boolean check() {
        // True only when every name in tabNames exists as a table in schema db_name.
        return db_check();
    }

    /**
     * SQL VIEW experiment.
     */
    public void createViewZaci() {
        // Creates or replaces the view and reads from it, but hands nothing back to the caller.
        db_createViewZaci();
    }

    /**
     * Get ID of card according to its uidHex.
     *
     * @param uidHex
     * @return
     */
    public long getKartaID(String uidHex) {
        // Returns 0 when no card has this uid or when the query fails.
        return db_getKartaID(uidHex);
    }

    /**
     * Get ID of card and holder data according to uidHex.
     *
     * @param uidHex
     * @return
     */
    public ArrayList<Object> getKartaIDDrzitel(String uidHex) {
        // Empty list when the uid is unknown; otherwise k.id, d.id, d.prijmeni, d.jmeno and
        // d.poznamka in that order.
        return db_getKartaIDDrzitel(uidHex);
    }

    /**
     * Get pupil and holder according to card ID.
     *
     * @param kartaID
     * @return
     */
    public ArrayList<ArrayList<Object>> getZaciDrzKarta(long kartaID) {
        return db_getZaciDrzKarta(kartaID);
    }

    /**
     * Get cards and holders info.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartyDrzZaci() {
        // An empty uid drops the WHERE clause of the shared query, so every card is listed.
        return db_getKartaDrzZaci("");
    }

    /**
     * Get given card and holder info.
     *
     * @param uidHex
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartaDrzZaci(String uidHex) {
        return db_getKartaDrzZaci(uidHex);
    }

    /**
     * Get card and holder info according to special condition.
     *
     * @param cond
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartaDrzZaciCond(String cond) {
        return db_getKartaDrzZaciCond(cond);
    }

    /**
     * Get pupil info.
     *
     * @param zakID
     * @return
     */
    public ArrayList<Object> getZakInfo(long zakID) {
        // The result holds one inner list per matched row, not the column values directly.
        return db_getZakInfo(zakID);
    }

    /**
     * Get pupil and his last departure.
     *
     * @param zakID
     * @return
     */
    public ArrayList<Object> getZakInfoOdch(long zakID) {
        // Unlike getZakInfo, the column values come back in one flat list.
        return db_getZakInfoOdch(zakID);
    }

    /**
     * Get location data.
     *
     * @param lokalitaID
     * @return
     */
    public ArrayList<Object> getLokalitaInf(long lokalitaID) {
        return db_getLokalitaInf(lokalitaID);
    }

    /**
     * Get location.
     *
     * @param lokalitaID
     * @return
     */
    public String getLokalita(long lokalitaID) {
        // Returns an empty string when the id is unknown or the query fails.
        return db_getLokalita(lokalitaID);
    }

    /**
     * Save request for pupil.
     *
     * @param values
     */
    public void setZakVyzadany(Map<String, Object> values) {
        // Keys are column names; see db_setZakVyzadany for the order they must come in.
        db_setZakVyzadany(values);
    }

    /**
     * Get list of requested pupils.
     *
     * @param idxLocalita
     * @return
     */
    public ArrayList<ArrayList<Object>> getZaciVyzadani(int idxLocalita) {
        // Both -1 and 0 list the requests for every lokality_id.
        return db_getZaciVyzadani(idxLocalita);
    }

    /**
     * Get departure related to actual day and pupil.
     *
     * @param zakID
     * @return
     */
    public byte getZakOdchodDnes(long zakID) {
        // Returns -1 when the pupil has no odchody row dated today.
        return db_getZakOdchodDnes(zakID);
    }

    /**
     * Get departures of pupils related to actual day.
     *
     * @return
     */
    public ArrayList<String> getZaciOdchodDnes() {
        return db_getZaciOdchodDnes();
    }

    /**
     * Get department, lunch and location info for pupil.
     *
     * @param zakID
     * @param oddeleniID
     * @return
     */
    public ArrayList<Object> getZakObedLokalita(long zakID, long oddeleniID) {
        return db_getZakObedLokalita(zakID, oddeleniID);
    }

    /**
     * Get count of today's departures.
     *
     * @return
     */
    public int getOdchodDnes() {
        return db_getOdchodDnes();
    }

    /**
     * Set departure to table.
     *
     * @param zakID
     * @param idcard
     * @param odchod
     */
    public void setOdchodZaka(long zakID, long idcard, byte odchod) {
        // An odchod of -1 writes no departure but still deletes the pupil's vyzadani rows.
        db_setOdchodZaka(zakID, idcard, odchod);
    }

    /**
     * Get rows of conversion table for card uid.
     *
     * @param uidHex
     * @return
     */
    public ArrayList<ArrayList<Object>> getZaciConvTable(String uidHex) {
        return db_getZaciConvTable(uidHex);
    }

    /**
     * Get list of pupils for card part of db.
     *
     * @param uidHex
     * @return
     */
    public ArrayList<ArrayList<Object>> getZaci(String uidHex) {
        // An empty uid lists every pupil, ignoring card links.
        return db_getZaci(uidHex);
    }

    /**
     * Set card-pupil relation in kartazak.
     *
     * @param kartaID
     * @param zakID
     * @return
     */
    public int setKartaZakItem(long kartaID, long zakID) {
        // Returns 1 when the link was inserted and 0 when the insert failed, including for a pair
        // already present.
        return db_setKartaZakItem(kartaID, zakID);
    }

    /**
     * Assign pupil to card given by uid.
     *
     * @param uid
     * @param id
     * @return
     */
    public int setKartaZakItemUID(String uid, long id) {
        // Returns 1 on success and 0 when the pair exists or no card has this uid.
        return db_setKartaZakItemUID(uid, id);
    }

    /**
     * Get holders with their cards.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getDrziteleKarty() {
        return db_getDrziteleKarty();
    }

    /**
     * Get available holders.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getDrzitele() {
        // Plain read of the whole drzitele table through db_readDBObj, one inner list per row.
        return db_readDBObj(TAB_DRZITELE, "");
    }

    /**
     * Get holders with no card in db.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getDrziteleNoCard() {
        return db_getDrziteleNoCard();
    }

    /**
     * Get cards with their holders.
     *
     * @param uidHex
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartyDrzitele(String uidHex) {
        return db_getKartyDrzitele(uidHex);
    }

    /**
     * Save cards and holders.
     *
     * @param uid
     * @param prijmeni
     * @param jmeno
     * @param poznamka
     * @return
     */
    public boolean saveNewCardNewDrzitel(String uid, String prijmeni, String jmeno, String poznamka) {
        // Inserts the holder and then its card on one shared connection; see
        // db_saveNewCardNewDrzitel for how the two inserts are committed.
        return db_saveNewCardNewDrzitel(uid, prijmeni, jmeno, poznamka);
    }

    /**
     * Save new card.
     *
     * @param uid
     * @param lastId
     * @return
     */
    public long saveNewCard(String uid, long lastId) {
        // lastId is stored as the card's third column; db_saveNewCardNewDrzitel passes the newly
        // generated holder id there. Returns the generated card id, or 0.
        return db_saveNewCard(uid, lastId);
    }

    /**
     * Get all cards from database.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getKarty() {
        return db_readDBObj(TAB_KARTY, "");
    }

    /**
     * Get cards according to condition.
     *
     * @param where
     * @return
     */
    public ArrayList<ArrayList<Object>> getKarty(String where) {
        // where has the same form as for readDBObj: empty, or text starting with a space.
        return db_readDBObj(TAB_KARTY, where);
    }

    /**
     * Remove data from table, according to column index and data.
     *
     * @param tabIndex
     * @param colName
     * @param dataID
     * @return
     */
    public int removeFromTab(int tabIndex, int colName, Object dataID) {
        // colName is a column position within colsNames[tabIndex], not a name, and dataID is bound
        // as its String form.
        return db_removeFromTab(tabIndex, colName, dataID);
    }

    /**
     * Get departures of pupils connected to holders.
     *
     * @param uid
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartaDrzitelZaciOdchody(String uid) {
        return db_getKartaDrzitelZaciOdchody(uid);
    }

    /**
     * Get departures of pupil connected to holder by card uid.
     *
     * @param uid
     * @param zakID
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartaDrzitelZakOdchody(String uid, Long zakID) {
        return db_getKartaDrzitelZakOdchody(uid, zakID);
    }

    /**
     * Get departures of pupil with cards and holders.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getKartyDrziteleZakOdchody(Long zakID) {
        return db_getKartyDrziteleZakOdchody(zakID);
    }

    /**
     * Remove pupils from cards in given table.
     *
     * @param tabIndex
     * @param kartaID
     * @param zakID
     * @return
     */
    public int removeZakKartaOdchody(int tabIndex, Long kartaID, Long zakID) {
        // Works on any table that has karty_id and zaci_id columns; returns the number of deleted
        // rows.
        return db_removeZakKartaOdchody(tabIndex, kartaID, zakID);
    }

    /**
     * Update row in table.
     *
     * @param tabIndex
     * @param colNo
     * @return
     */
    public int updateRowNumCol(int tabIndex, Map<Integer, Object> colNo) {
        // Map keys are column positions counted from 0; key 0 carries the value that selects the
        // row to change.
        return db_updateRowNumCol(tabIndex, colNo);
    }

    /**
     * Update table row.
     *
     * @param tabIndex
     * @param colText
     * @return
     */
    public int updateRow(int tabIndex, Map<String, Object> colText) {
        return db_updateRow(tabIndex, colText);
    }

    /**
     * Insert new row.
     *
     * @param tabIndex
     * @param colText
     * @return
     */
    public int insertRow(int tabIndex, Map<String, Object> colText) {
        return db_insertRow(tabIndex, colText);
    }

    /**
     * Remove pupil from card given by uid.
     *
     * @param uid
     * @return
     */
    public int setKartaUIDZakRemove(String uid, Long zakId) {
        return db_setKartaUIDZakRemove(uid, zakId);
    }

    /**
     * Get pupils which belong to cards and holders.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getZaciKartaDrzitel() {
        return db_getZaciKartaDrzitel();
    }

    /**
     * Get departments.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getOddeleni() {
        return db_getOddeleni();
    }

    /**
     * Get unused colours.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getNoUsedBarvy(int tabIndex) {
        // Rows of table tabIndex whose id no oddeleni row uses as barvy_id; the subquery is fixed
        // to oddeleni, so the result only has meaning when tabIndex names the table barvy_id
        // refers to.
        return db_readDBObj(tabIndex, " WHERE `id` NOT IN (SELECT `barvy_id` FROM `oddeleni`)");
    }

    /**
     * Get department phone entries.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getOddelenitel() {
        return db_readDBObj(TAB_ODDELENITEL, "");
    }

    /**
     * Get existing location.
     *
     * @return
     */
    public ArrayList<ArrayList<Object>> getLokality() {
        return db_readDBObj(TAB_LOKALITY, "");
    }

    /**
     * Get pupil departures.
     *
     * @param uskut
     * @return
     */
    public ArrayList<ArrayList<Object>> getOdchodyZaci(String uskut) {
        // The literal "uskut" limits the list to rows with odchod = 1; any other text lists every
        // departure, and a null argument throws NullPointerException.
        String w = "";
        if (uskut.equals("uskut")) {
            w = " WHERE `odch`.`odchod` = 1";
        }
        return db_getOdchodyZaci(TAB_ODCHODY, w);
    }

    public ArrayList<ArrayList<Object>> getKartyZaci() {
        // Only cards that have at least one linked pupil appear.
        return db_getKartyZaci(TAB_KARTY, "");
    }

    /**
     * Get classes and departments with lunch.
     *
     * @return
     */
    public ArrayList<Object> getObedyTridyOddeleni() {
        // Flat list: class names from obedtrida first, then department names from obedoddeleni.
        return db_getObedyTridyOddeleni(TAB_OBEDTRIDA, TAB_OBEDODDELENI);
    }

    /**
     * Link all rows of table to the phone entry '0'.
     *
     * @param idx
     * @return
     */
    public int setOddelenitel0(int idx) {
        // idx names the table whose every row is relinked; returns the number of rows the server
        // changed.
        return db_setOddelenitel0(idx);
    }

    /**
     * Get oldest uid from door reader table.
     */
    public ArrayList<Object> getUIDSnimacDvere() {
        return db_getUIDSnimacDvere();
    }

    public int setDeleteUIDSnimacDvere(String uid) {
        // Deletes every row of the reader table with this uid and returns how many were removed.
        return db_setDeleteUIDSnimacDvere(uid);
    }

    public int setOddeleniteltmp(int t1, int t2) {
        // Empties table t2 and refills it from columns of table t1; see db_setOddeleniteltmp for
        // the column mapping.
        return db_setOddeleniteltmp(t1, t2);
    }

    /**
     * Create database.
     *
     * @param db
     */
    private void db_Create(ConnectDB db) {
        // The first attempt names db_name; only when the server refuses it with the codes below
        // does the method reconnect without a schema name and issue CREATE DATABASE. IF NOT EXISTS
        // keeps that statement from failing if the schema appeared meanwhile, and the
        // utf8_czech_ci collation becomes the schema default, which db_TabsCreate overrides with
        // utf8_bin on each table.
        try {
            System.out.println("Pripojuji se na vytvoreni dB");
            conn = db.connect(sqlDBs, db_server, db_port, db_name, db_user, db_pass);
        } catch (SQLException e) {
            System.out.println("ERR01 Database, num=" + e.getErrorCode() + ", " + e.getMessage());
            if (e.getErrorCode() == 1046 ||
                    e.getErrorCode() == 1049) {
                //1046 - No database selected
                //1049 - Unknown database
                try {
                    conn = db.connect(sqlDBs, db_server, db_port, "", db_user, db_pass);
                    stmt = conn.createStatement();
                    String sql;
                    sql= "CREATE DATABASE IF NOT EXISTS " + db_name + " DEFAULT CHARACTER SET = utf8" + " DEFAULT COLLATE = utf8_czech_ci";
                    stmt.executeUpdate(sql);

                    System.out.println("Databaze "
                            + db_name + " na serveru "
                            + db_server + " byla vytvorena.");

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            } else {
                // Any other SQL error is only printed; no schema is created and nothing is thrown.
                System.out.println("chyba CreateMySQL : " + e.getErrorCode());
            }
        } catch (Exception e) {
            System.out.println("ERR02 Database " + e.getMessage());

        } finally {
            // stmt may still hold a statement from an earlier call when the first connection
            // succeeded; closing an already closed statement has no effect under JDBC.
            close(stmt);
            close(conn);
        }
    }

    /**
     * Create tables and their foreign keys.
     *
     * @param db
     */
    private void db_TabsCreate(ConnectDB db) {
        // The DDL is assembled from fixed pieces: A opens the statement, B is the COMMENT keyword
        // reused for columns and for the table, and C carries the engine and character-set
        // options.
        String strCreateTableA = "CREATE TABLE IF NOT EXISTS";
        String strCreateTableB = "COMMENT";
        String strCreateTableC = "ENGINE = InnoDB AUTO_INCREMENT=1"
                + " DEFAULT CHARACTER SET = utf8"
                + " DEFAULT COLLATE = utf8_bin";
        String sQuery = "";

        try {
            conn = db.connect(sqlDBs, db_server, db_port, db_name, db_user, db_pass);

            stmt = conn.createStatement();

            // Create the tables.
            String sTabsCols;
            int iTab;
            // First pass: one CREATE TABLE per table, in the order tabOrder gives, so foreign keys
            // can wait until every table exists.
            for (int i = 0; i < tabNames.length; i++) {
                iTab = tabOrder[i];
                String sTabsColsIndex = "";
                // Each non-empty tIndex entry becomes a B-tree index named by the entry, with
                // commas turned into spaces, plus the table index: entry "uid" of table 0 gives
                // INDEX `uid0` (`uid`) using BTREE, followed by a comma and newline unless it is
                // the last entry.
                for (int iCT = 0; iCT < (tIndex[iTab].length); iCT++) {
                    String spr;
                    if (iCT < (tIndex[iTab].length - 1)) {
                        spr = ",\n";
                    } else {
                        spr = " ";
                    }
                    if (!tIndex[iTab][iCT].equals("")) {
                        sTabsColsIndex = sTabsColsIndex
                                + " INDEX `"
                                + tIndex[iTab][iCT].replace(",", " ")
                                + iTab + "`"
                                + " (`" + tIndex[iTab][iCT] + "`) using BTREE"
                                + spr;
                    }
                }
                String sTabsColsConstraint = "";
                // tConstr is placed raw inside the parentheses, so it carries its own backticks:
                // "`a`, `b`" on table t at index 4 yields UNIQUE INDEX `t4` (`a`, `b`) using
                // BTREE.
                if (!tConstr[iTab].equals("")) {
                    sTabsColsConstraint
                            = sTabsColsConstraint
                            + " UNIQUE INDEX `"
                            + tabNames[iTab] + iTab + "`"
                            + " (" + tConstr[iTab] + ")"
                            + " using BTREE";
                }
                String sTabsCols1 = "";
                String sTabsCols2 = "";
                String spr;
                // Each column becomes "`name` type COMMENT 'text'", joined by a comma and newline
                // with none after the last, which is why the index and unique parts below bring
                // their own leading comma.
                for (int iC = 0; iC < colsNames[iTab].length; iC++) {
                    if (iC == (colsNames[iTab].length - 1)) {
                        spr = "";
                    } else {
                        spr = ",\n";
                    }
                    sTabsCols1 = sTabsCols1
                            + "`" + colsNames[iTab][iC] + "` "
                            + colsTypes[iTab][iC] + " "
                            + strCreateTableB + " "
                            + "'" + colsComments[iTab][iC] + "'"
                            + spr;
                }

                //add index after columns
                String sep = ",";
                // Index and unique-key parts are added only when present, each behind a comma, so
                // a table without them ends right after its last column.
                if (!sTabsColsIndex.equals("")) {
                    sTabsCols1 = sTabsCols1
                            + sep + "\n"
                            + sTabsColsIndex;
                }
                if (!sTabsColsConstraint.equals("")) {
                    sTabsCols2 = sTabsCols2
                            + sep + "\n"
                            + sTabsColsConstraint;
                }
                sTabsCols = sTabsCols1
                        + sTabsCols2;

                // Resulting shape: CREATE TABLE IF NOT EXISTS `t` (columns, indexes, unique key)
                // ENGINE = InnoDB AUTO_INCREMENT=1 DEFAULT CHARACTER SET = utf8 DEFAULT COLLATE =
                // utf8_bin COMMENT = 'text'. Column and table comments sit inside single quotes,
                // so they must not contain a single quote themselves.
                sTabsCols
                        = strCreateTableA + " "
                        + "`" + tabNames[iTab] + "` ("
                        + "\n"
                        + sTabsCols
                        + " \n"
                        + ")"
                        + " " + strCreateTableC + " "
                        + strCreateTableB
                        + " = '" + tabComments[iTab] + "';\n\n";

                sQuery = sTabsCols;
                System.out.println("sql=" + sQuery);

                // An SQLException here ends both passes, so tables later in tabOrder and all
                // foreign keys are then skipped.
                stmt.executeUpdate(sQuery);
            }

            // Foreign keys are added after all tables exist.
            for (int i = 0; i < tabNames.length; i++) {

                // Collects every foreign key of one table into a single ALTER TABLE, each ADD
                // CONSTRAINT separated by a comma.
                String FKtext = "";
                iTab = tabOrder[i];

                for (int iF = 0; iF < foreignKeys[iTab].length; iF++) {
                    String spr = ",\n";
                    if (iF == (foreignKeys[iTab].length - 1)) {
                        spr = " ";
                    }
                    if (!foreignKeys[iTab][iF].equals("")) {
                        String foreignKeyName;
                        String foreignKeyColumn;
                        String parentTabName;
                        String parentTabID;
                        // "table.column" or "table_column"
                        if (foreignKeys[iTab][iF].indexOf(".") != -1) {
                            // Dot form "parent.col" on table 2 gives constraint `parent_col2`,
                            // parent table `parent`, and the child column takes the same name as
                            // the parent column, `col`.
                            foreignKeyName = foreignKeys[iTab][iF].replace(".", "_") + iTab;
                            parentTabName = foreignKeys[iTab][iF].split("\\.")[0];
                            foreignKeyColumn = foreignKeys[iTab][iF].split("\\.")[1];
                            parentTabID = foreignKeys[iTab][iF].split("\\.")[1];
                        } else {
                            // Underscore form "parent_id" on table 2 gives parent table `parent`,
                            // referenced column `id`, child column `parent_id` and constraint
                            // `parent_id2`; only the text before the first underscore and between
                            // the first and second underscores is used.
                            parentTabName = foreignKeys[iTab][iF].split("_")[0];
                            foreignKeyColumn = foreignKeys[iTab][iF];
                            parentTabID = foreignKeys[iTab][iF].split("_")[1];
                            foreignKeyName = foreignKeys[iTab][iF] + iTab;
                        }
                        FKtext = FKtext + " ADD CONSTRAINT "
                                + "`" + foreignKeyName + "` "
                                + "FOREIGN KEY (" + "`" + foreignKeyColumn + "`" + ") "
                                + "REFERENCES " + "`" + parentTabName + "`" + "(`" + parentTabID + "`) "
                                + foreignKeysAct[iTab][iF] + spr;
                    }
                }

                // Tables without foreign keys get no ALTER statement.
                if (!FKtext.equals("")) {
                    sQuery = " ALTER TABLE `" + tabNames[iTab] + "` " + FKtext;

                    System.out.println("sql=" + sQuery);
                    stmt.executeUpdate(sQuery);
                }

            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(stmt);
            close(conn);
        }
    }

    /**
     * Create insert and update triggers which set datacas to now() when it is
     * zero.
     *
     * @param db
     * @param tabIndexes
     */
    private void db_TriggersCreate(ConnectDB db, int[] tabIndexes) {

        try {
            conn = db.connect(sqlDBs, db_server, db_port, db_name, db_user, db_pass);

            stmt = conn.createStatement();
            // With auto-commit off, each DROP and CREATE below is followed by an explicit commit.
            conn.setAutoCommit(false);

            String trigINSERT;
            String trigUPDATE;
            String drop = "";

            // For every listed table the old INSERT and UPDATE triggers are dropped first, so the
            // CREATE does not fail on an existing name and the method can be run again.
            for (int i = 0; i < tabIndexes.length; i++) {
                tabName = tabNames[tabIndexes[i]];

                //INSERT
                drop = "DROP TRIGGER IF EXISTS `" + tabName + "_INSERT`;";
                stmt.executeUpdate(drop);
                conn.commit();
                trigINSERT = "CREATE TRIGGER `" + tabName + "_INSERT` BEFORE INSERT ON `" + tabName + "` "
                        + "FOR EACH ROW BEGIN "
                        + "  IF (NEW.datacas = 0) THEN "
                        + "    SET new.datacas = now(); "
                        + "  END IF; "
                        + "END; ";
                stmt.executeUpdate(trigINSERT);
                conn.commit();

                //UPDATE
                drop = "DROP TRIGGER IF EXISTS `" + tabName + "_UPDATE`;";
                stmt.executeUpdate(drop);
                conn.commit();
                trigUPDATE = "CREATE TRIGGER `" + tabName + "_UPDATE` BEFORE UPDATE ON `" + tabName + "` "
                        + "FOR EACH ROW BEGIN "
                        + "  IF (NEW.datacas = 0) THEN "
                        + "    SET new.datacas = now(); "
                        + "  END IF; "
                        + "END; ";
                stmt.executeUpdate(trigUPDATE);
                conn.commit();

            }

        } catch (SQLException e) {
            if (conn != null) {
                try {
                    e.printStackTrace();
                    System.err.print("Tabulka: " + tabName
                            + " db_TriggersCreate - "
                            + "Transakce db_TriggersCreate bude vracena zpet");
                    // MySQL commits trigger DDL implicitly, so triggers already made for earlier
                    // tables remain after this rollback; the loop simply stops at the failing
                    // table.
                    conn.rollback();
                } catch (SQLException excep) {
                    excep.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(prep);
            close(stmt);
        }
    }

    /**
     * Bulk-loads string rows into table tabIndex: reads the real column types from a one-row
     * SELECT, builds an INSERT over colsNames[tabIndex], converts each field by its column type,
     * and commits once after the loop.
     */
    private int db_importToTab(int tabIndex, ArrayList<ArrayList<String>> data) throws SQLException {
        int count = 0;
        try {
            tabName = tabNames[tabIndex];

            conn = InitConnection.datasource.getConnection();

            // LIMIT 1 only provides result metadata; type[] and name[] are indexed like the CSV
            // fields, so the CSV field order must follow the table's own column order.
            String sqlr0 = "SELECT * FROM " + tabName + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String name[] = getColumnNamesArray(rs);

            // priprava promennych
            String sValues = Lib.valuesQuestions(colsNames[tabIndex].length);

            // The column list is colsNames joined with ", " by Lib, and the VALUES list gets one
            // entry per name, so each row binds parameters 1 to n in that order.
            String sColumns = ", ";

            sColumns = Lib.implodeArrBckTiks(colsNames[tabIndex], sColumns);

            String sqlr = "INSERT "
                    + "INTO " + tabName
                    + "(" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";

            // All rows go into one transaction committed after the loop, so an SQLException
            // discards every row sent before it.
            conn.setAutoCommit(false);
            prep = conn.prepareStatement(sqlr);

            for (int ix = 0; ix < data.size(); ix++) {
                // A row with more fields than the table has columns is reported through
                // Lib.showStringErr and skipped, and the rest of the data continues.
                if (data.get(ix).size() > colsNames[tabIndex].length) {
                    Lib.showStringErr(null, "Chyba importního souboru pro " + tabName, " zřejmě ';' v položce" + data.get(ix));
                } else {
                    for (int ir = 0; ir < data.get(ix).size(); ir++) {

                        // INTEGER columns named "id" or containing "_id" are bound as long, other
                        // INTEGER columns as int; text that is not a number throws
                        // NumberFormatException, which ends the loop before the commit.
                        if (type[ir] == Types.INTEGER) {
                            if (name[ir].toLowerCase().equals("id")
                                    || name[ir].toLowerCase().indexOf("_id") != -1) {
                                prep.setLong(ir + 1, Long.valueOf(data.get(ix).get(ir)));
                            } else {
                                prep.setInt(ir + 1, Integer.parseInt(data.get(ix).get(ir)));
                            }
                        } else if (type[ir] == Types.TINYINT) {
                            prep.setInt(ir + 1, Integer.parseInt(data.get(ix).get(ir)));
                        } else if (type[ir] == Types.VARCHAR) {
                            // Text is trimmed; a column of any type not listed here leaves its
                            // parameter unbound.
                            prep.setString(ir + 1, data.get(ix).get(ir).trim());
                        } else if (type[ir] == Types.TIMESTAMP) {
                            // Timestamps must be written as yyyy-MM-dd HH:mm:ss; SimpleDateFormat
                            // is lenient by default, and text it cannot parse throws
                            // ParseException, which ends the loop like the number case.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date parsedDate = formatter.parse(data.get(ix).get(ir));
                            Timestamp timestamp = new Timestamp(parsedDate.getTime());

                            prep.setTimestamp(ir + 1, timestamp);
                        }

                    }

                    // Each row is added and the batch executed at the end of the same iteration,
                    // so batches hold one row. At ix 0, 10000, 20000 the inner executeBatch runs
                    // first and the later call finds the batch already emptied, so count ends
                    // equal to the number of accepted rows.
                    prep.addBatch();
                    if (ix % 10000 == 0) {
                        count = count + prep.executeBatch().length;
                    }
                }
                count = count + prep.executeBatch().length;
            }

            conn.commit();

        } catch (SQLException e) {
            if (conn != null) {
                try {
                    System.err.println("Tabulka:" + tabName
                            + " db_importToTab - "
                            + "Transakce bude vracena zpet");
                    e.printStackTrace();
                    conn.rollback();
                } catch (SQLException excep) {
                    excep.printStackTrace();
                }
            }
            // Rethrown after the rollback so the caller learns the import failed.
            throw e;
        } catch (Exception e) {
            // Other exceptions, such as NumberFormatException or ParseException, are only printed,
            // and the method returns the count reached without committing.
            e.printStackTrace();
        } finally {
            close(conn);
            close(prep);
            close(stmt);
        }
        return count;
    }

    /**
     * Imports pupil rows of the form [field0, field1, class text, field3] one by one; the class
     * text is turned into a tridy id by a subquery inside each INSERT.
     */
    private void db_insertZaciCSV(ArrayList<ArrayList<Object>> zaci) {
        int iTab = TAB_ZACI;
        String tZaciSec = Lib.tabIndex2Name(iTab);
        try {
            conn = InitConnection.datasource.getConnection();

            // The one-row SELECT provides the real column names for the column list of the
            // inserts.
            String sqlr0 = "SELECT * FROM " + tZaciSec + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            String name[] = getColumnNamesArray(rs);

            String sColumns = "";
            for (int c = 0; c < name.length; c++) {
                sColumns = sColumns + "`" + name[c] + "`";
                if (c < name.length - 1) {
                    sColumns = sColumns + ", ";
                }
            }
            String sValues = Lib.valuesQuestions(name.length);

            String sqlr = "INSERT "
                    + "INTO " + tZaciSec
                    + " (" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";
            conn.setAutoCommit(false);
            prep = conn.prepareStatement(sqlr);

            StringBuilder logSec = new StringBuilder();
            StringBuilder err = new StringBuilder();
            String about = "";
            for (int ix = 0; ix < zaci.size(); ix++) {
                if (zaci.get(ix).size() > colsNames[iTab].length) {
                    Lib.showStringErr(null, "Chyba importního souboru pro " + tZaciSec, " zřejmě ';' v položce" + zaci.get(ix));
                } else {
                    // The VALUES list is fixed at five entries: NULL for the generated id, two
                    // text fields, the id of the tridy row whose trida equals field 2, and field
                    // 3, so the table must have exactly five columns. INSERT IGNORE turns a
                    // duplicate key into a warning and a zero row count instead of an exception.
                    String sqlIns = "INSERT IGNORE "
                            + "INTO " + tZaciSec
                            + " (" + sColumns + ")"
                            + " VALUES ("
                            + "NULL"
                            + ", ?"
                            + ", ?"
                            + ", " + "( SELECT id FROM tridy WHERE trida = ?)"
                            + ", ?"
                            + ");";
                    about = zaci.get(ix).get(0) + " "
                            + zaci.get(ix).get(1) + " "
                            + zaci.get(ix).get(2) + " "
                            + zaci.get(ix).get(3);
                    System.out.println(about);
                    logSec.append(sqlIns + " " + about + "\r\n");
                    prep = conn.prepareStatement(sqlIns);
                    // Fields 1 and 0 are bound in swapped order, so the table's second column
                    // receives field 1 and its third column receives field 0.
                    prep.setString(1, String.valueOf(zaci.get(ix).get(1)));
                    prep.setString(2, String.valueOf(zaci.get(ix).get(0)));
                    prep.setString(3, String.valueOf(zaci.get(ix).get(2)));
                    prep.setString(4, String.valueOf(zaci.get(ix).get(3)));
                    // A zero count means the row was not stored; it is echoed and added to the
                    // error text.
                    if (prep.executeUpdate() == 0) {
                        System.out.println("\n*************************\n"
                                + " Chyba ukladani do dB v prikazu "
                                + sqlIns + " " + about + "\n");
                        err.append("\n\nChyba ukladani do dB v prikazu "
                                + sqlIns + " " + about + "\n");
                    }
                    // Switching auto-commit on commits the pending insert, and from then on each
                    // insert commits by itself.
                    conn.setAutoCommit(true);
                    // The log file is rewritten on every row with the whole log so far, and then
                    // the whole error text so far is appended.
                    Lib.writeToFileString("CSVImport.log", logSec.toString(), false);
                    Lib.writeToFileString("CSVImport.log", err.toString(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a row with fewer than four fields, reaches the caller as
            // RuntimeException.
            throw new RuntimeException(e);
        } finally {
            close(conn);
            close(prep);
            close(stmt);
        }
    }

    /**
     * Imports holder rows [field0, field1, field2] through one prepared INSERT: NULL id, then
     * field 1, field 0 and field 2, so the statement matches a table of exactly four columns.
     */
    private void db_insertDrziteleCSV(ArrayList<ArrayList<Object>> drzitele) {
        int iTab = TAB_DRZITELE;
        String tDrziteleSec = Lib.tabIndex2Name(iTab);
        try {
            conn = InitConnection.datasource.getConnection();

            String sqlr0 = "SELECT * FROM " + tDrziteleSec + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            String name[] = getColumnNamesArray(rs);

            String sColumns = "";
            for (int c = 0; c < name.length; c++) {
                sColumns = sColumns + "`" + name[c] + "`";
                if (c < name.length - 1) {
                    sColumns = sColumns + ", ";
                }
            }
            String sValues = Lib.valuesQuestions(name.length);

            String sqlr = "INSERT "
                    + "INTO " + tDrziteleSec
                    + " (" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";
            conn.setAutoCommit(false);
            prep = conn.prepareStatement(sqlr);

            for (int ix = 0; ix < drzitele.size(); ix++) {
                if (drzitele.get(ix).size() > colsNames[iTab].length) {
                    Lib.showStringErr(null, "Chyba importního souboru pro " + tDrziteleSec, " zřejmě ';' v položce" + drzitele.get(ix));
                } else {

                    prep.setNull(1, Types.INTEGER);
                    // Fields are cast to String; any other type throws ClassCastException, which
                    // aborts the import as RuntimeException.
                    prep.setString(2, (String) drzitele.get(ix).get(1));
                    prep.setString(3, (String) drzitele.get(ix).get(0));
                    prep.setString(4, (String) drzitele.get(ix).get(2));

                    // A failed row is only printed and the loop goes on, so one bad holder does
                    // not stop the rest.
                    try {
                        if (prep.executeUpdate() == 0) {
                            System.out.println("\n********************\n"
                                    + " Chyba ukladani do dB v prikazu "
                                    + sqlr + "\n");
                        }
                    } catch (SQLException excep) {
                        System.out.println(excep.getMessage());
                    }
                    // As in db_insertZaciCSV, turning auto-commit on after the first row commits
                    // it, and later rows commit one by one.
                    conn.setAutoCommit(true);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            close(conn);
            close(prep);
            close(stmt);
        }
    }

    /**
     * Generic reader behind readDBObj, getDrzitele, getKarty and others: one inner list per row,
     * values typed from the column metadata.
     */
    private ArrayList<ArrayList<Object>> db_readDBObj(int iTab, String where) {
        ArrayList<ArrayList<Object>> data = new ArrayList<>();
        ArrayList<Object> pData;

        String sql = "";
        tabName = tabNames[iTab];

        try {
            conn = InitConnection.datasource.getConnection();

            // where is appended with no separator, e.g. the " WHERE `id` NOT IN (...)" from
            // getNoUsedBarvy, and the table name is not quoted.
            sql = "SELECT * FROM " + tabName + where + ";";
            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                pData = new ArrayList<>();

                for (int iCol = 0; iCol < numCols; iCol++) {

                    // The mapping used by every reader here: INTEGER columns named id or
                    // containing _id become Long, other INTEGER columns Integer, TINYINT Short,
                    // VARCHAR String, TIMESTAMP Timestamp. Any other JDBC type adds nothing,
                    // moving later values one place left in the row list; SQL NULL yields 0 from
                    // the numeric getters and null from the others.
                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }

                }
                data.add(pData);
            }
        } catch (SQLException e) {
            // On an error the rows read so far are returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(prep);
            close(stmt);
        }
        return data;
    }

    private int db_removeTab(int iTab) {
        tabName = tabNames[iTab];
        int removed = 0;

        try {
            conn = InitConnection.datasource.getConnection();
            stmt = conn.createStatement();

            // Plain DROP TABLE without IF EXISTS, so a missing table ends up in the catch below.
            String sql = "DROP TABLE " + tabName + ";";
            stmt.executeUpdate(sql);
            removed = 1;
        } catch (SQLException e) {
            removed = 0;
            // The server message is matched as text: "Unknown table" prints a short note, anything
            // else a stack trace, and both return 0.
            if (e.getMessage().indexOf("Unknown table") != -1) {
                System.out.println("Tabulka " + tabName + " nenalezena");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return removed;
    }

    /**
     * Copies the joined karty, drzitele, zaci and tridy data of every kartazak row into the table
     * at TAB_CONVTABLE.
     */
    private void db_fillConvTable() {
        tabName = tabNames[TAB_CONVTABLE];
        try {
            conn = InitConnection.datasource.getConnection();
            // The INSERT has no column list, so the eleven selected values must match the target's
            // columns in number and order, and the leading null lets the id auto-increment. LEFT
            // JOINs keep a kartazak row even when its card, holder, pupil or class is gone,
            // filling those values with NULL, and DISTINCT drops identical joined rows.
            String sql
                    = "INSERT INTO `" + tabName + "`"
                    + " " + "(SELECT DISTINCT null, k.id,  k.uid, k.drzitele_id"
                    + ", TRIM(d.prijmeni), TRIM(d.jmeno), TRIM(d.poznamka)"
                    + ", z.id, TRIM(z.prijmeni), TRIM(z.jmeno)"
                    + ", t.trida"
                    + " FROM kartazak AS kz"
                    + " LEFT JOIN karty AS k ON k.id=kz.karty_id"
                    + " LEFT JOIN drzitele AS d ON d.id=k.drzitele_id"
                    + " LEFT JOIN zaci AS z ON z.id=kz.zaci_id"
                    + " LEFT JOIN tridy AS t ON t.id=z.tridy_id"
                    + ");";

            System.out.println(sql);
            prep = conn.prepareStatement(sql);
            prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            close(conn);
            close(stmt);
            close(prep);
        }
    }

    private void db_removeTabData(int iTab) {
        tabName = tabNames[iTab];

        try {
            conn = InitConnection.datasource.getConnection();
            stmt = conn.createStatement();

            // TRUNCATE empties the table and restarts its AUTO_INCREMENT counter; MySQL refuses it
            // for a table that another table's foreign key references.
            String sql = "TRUNCATE " + tabName + ";";
            stmt.executeUpdate(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
    }

    private int db_removeTabDataBeforeToday(int iTab, String col) {
        tabName = tabNames[iTab];
        int removed = 0;

        try {
            conn = InitConnection.datasource.getConnection();
            stmt = conn.createStatement();

            // NOW() - CURRENT_TIME() is evaluated as numbers: NOW() reads as YYYYMMDDhhmmss and
            // CURRENT_TIME() as hhmmss, so at 14:30:15 the difference ends in 000000, today's
            // midnight. Rows whose col is earlier than that, i.e. from before today, are deleted;
            // col is pasted in unquoted.
            String sql = "DELETE FROM " + tabName
                    + " WHERE " + col + " < NOW() - CURRENT_TIME();";

            removed = stmt.executeUpdate(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return removed;
    }

    private void db_resetAutoInc(int iTab) {
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            // InnoDB will not set the counter below the current highest id, so a table that still
            // has rows continues at that id plus one; only an empty table truly restarts at 1.
            String sql = "ALTER TABLE `" + table + "` AUTO_INCREMENT = 1;";
            prep = conn.prepareStatement(sql);
            prep.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
    }

    private boolean db_check() {
        boolean exists = false;

        try {
            // Builds " 'a', 'b', 'c'" from every table name for the IN list.
            String tabList = " ";
            String quote = "'";
            for (int i = 0; i < tabNames.length; i++) {
                tabList = tabList + quote + tabNames[i] + quote;
                if (i < (tabNames.length - 1)) {
                    tabList = tabList + ", ";
                }
            }

            conn = InitConnection.datasource.getConnection();
            stmt = conn.createStatement();

            // Counts the tables of schema db_name whose names are in the list; a name repeated in
            // tabNames counts once, so exists becomes true only when all names are distinct and
            // present.
            String sql = "SELECT COUNT(*) "
                    + "FROM information_schema.tables "
                    + "WHERE table_schema = '" + db_name + "' "
                    + "AND table_name IN (" + tabList + ");";
            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery();
            rs.next();
            int count = rs.getInt("COUNT(*)");
            if (count == tabNames.length) {
                exists = true;
            }

        } catch (SQLException e) {
            System.out.println("Database.db_check() nelze se pripojit k databazi");
            // When the message shows the pool could not supply a connection, the user is shown an
            // error and DataSourcec3p0.shutdownDataSource is called; the result is still false.
            if (e.getMessage().indexOf("Connections could not be acquired") != -1) {
                Lib.showStringErr(null, "Upozornění", "CHYBA, nelze se připojit k databázi");
                try {
                    DataSourcec3p0.shutdownDataSource();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return exists;

    }

    private long db_getKartaID(String uid) {
        String sql = "";
        long idKarta = 0;
        String tKarty = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `uid` = ?";

            // uid is bound as a parameter, and only the first matching row is read.
            sql = "SELECT `id` FROM " + tKarty + where + ";";

            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);
            rs = prep.executeQuery();

            if (rs.next()) {
                idKarta = rs.getLong(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return idKarta;
    }

    private ArrayList<Object> db_getKartaIDDrzitel(String uid) {
        String sql = "";
        ArrayList<Object> data = new ArrayList<>();

        String tKarty = Lib.tabIndex2Name(TAB_KARTY);
        String tDrzitele = Lib.tabIndex2Name(TAB_DRZITELE);

        try {
            conn = InitConnection.datasource.getConnection();

            // The LEFT JOIN keeps a card without a holder; then getLong gives 0 for d.id and the
            // three name fields are null.
            sql = "SELECT `k`.`id` , `d`.`id`, "
                    + "`d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka` "
                    + " FROM `" + tKarty + "` AS `k`"
                    + " LEFT JOIN `" + tDrzitele + "` AS `d` ON `d`.`id`=`k`.`drzitele_id` "
                    + " WHERE `uid` = ? "
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);
            rs = prep.executeQuery();

            if (rs.next()) {
                data.add(rs.getLong(1));
                data.add(rs.getLong(2));
                data.add(rs.getString(3));
                data.add(rs.getString(4));
                data.add(rs.getString(5));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getZaciDrzKarta(long idKarta) {
        String sql = "";
        ArrayList<ArrayList<Object>> zaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTAZAK);

        try {
            conn = InitConnection.datasource.getConnection();

            // idKarta is bound twice, once in the join that picks the card row and once in the
            // WHERE on kartazak, so every kartazak row of the card is paired with that card's
            // holder; each row is [zaci_id, d.id, d.prijmeni, d.jmeno, d.poznamka].
            String where = " WHERE `" + table + "`.`karty_id` = ? ";
            sql = "SELECT `" + table + "`.`zaci_id`"
                    + ", d.id, d.prijmeni, d.jmeno, d.poznamka"
                    + " FROM `" + table + "` "
                    + " LEFT JOIN karty AS k ON k.id=?"
                    + " LEFT JOIN drzitele AS d ON d.id=k.drzitele_id"
                    + where
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, idKarta);
            prep.setLong(2, idKarta);

            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iCol = 0; iCol < numCols; iCol++) {

                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }
                }
                zaci.add(pData);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return zaci;

    }

    private ArrayList<ArrayList<Object>> db_getKartaDrzZaci(String uid) {
        String sql = "";
        ArrayList<ArrayList<Object>> drzZaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = "";
            // With an empty uid no WHERE is added and no parameter bound, so the same query lists
            // every card.
            if (!uid.equals("")) {
                where = " WHERE `k`.`uid` = ?";
            }

            // One row per card and linked pupil: a card with two pupils yields two rows repeating
            // the card and holder columns, and a card with none yields one row whose pupil columns
            // are 0 or null.
            sql = "SELECT `k`.`id`, k.uid, d.id, d.prijmeni, d.jmeno, d.poznamka"
                    + ", z.id, z.prijmeni, z.jmeno, t.trida, o.oddeleni"
                    + " FROM `" + table + "` AS k"
                    + " LEFT JOIN drzitele AS d ON d.id=k.drzitele_id"
                    + " LEFT JOIN kartazak AS kz ON kz.karty_id=k.id"
                    + " LEFT JOIN zaci AS z ON z.id=kz.zaci_id"
                    + " LEFT JOIN tridy AS t ON t.id=z.tridy_id"
                    + " LEFT JOIN oddeleni AS o ON o.id=z.oddeleni_id"
                    + where
                    + ";";

            prep = conn.prepareStatement(sql);
            if (!uid.equals("")) {
                prep.setString(1, uid);
            }
            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iCol = 0; iCol < numCols; iCol++) {

                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }
                }
                drzZaci.add(pData);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return drzZaci;

    }

    private ArrayList<ArrayList<Object>> db_getKartaDrzZaciCond(String cond) {
        String sql = "";
        ArrayList<ArrayList<Object>> drzZaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();

            // cond is pasted in after WHERE without binding, and the replace below is textual, so
            // "`id` = 5" becomes "`k`.`id` = 5" and every other occurrence of the exact text `id`,
            // backticks included, changes the same way.
            String where = " WHERE " + cond;
            // qualify ambiguous id column
            where = where.replace("`id`", "`k`.`id`");

            sql = "SELECT `k`.`id`, `k`.`uid`, "
                    + "`d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka`, "
                    + "`z`.`id`, `z`.`prijmeni`, `z`.`jmeno`, `t`.`trida`, `o`.`oddeleni` FROM `" + table + "` AS `k`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + " LEFT JOIN `kartazak` AS `kz` ON `kz`.`karty_id`=`k`.`id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`kz`.`zaci_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + where
                    + ";";

            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iCol = 0; iCol < numCols; iCol++) {

                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }
                }
                drzZaci.add(pData);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return drzZaci;

    }

    private ArrayList<Object> db_getZakInfo(long zakID) {
        String sql = "";
        ArrayList<Object> zakInf = new ArrayList<>();

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `z`.`id` = ? ";

            // Joins zaci with tridy, oddeleni and oddelenitel; GROUP BY z.id together with the id
            // filter leaves at most one row, wrapped as an inner list.
            sql = "SELECT z.id AS zid, z.prijmeni, z.jmeno, t.trida, o.oddeleni, o.druzinarka, ot.telefon"
                    + " FROM zaci z "
                    + " LEFT JOIN tridy AS t ON t.id=z.tridy_id"
                    + " LEFT JOIN oddeleni AS o ON o.id=z.oddeleni_id"
                    + " LEFT JOIN oddelenitel AS ot ON ot.id=o.oddelenitel_id"
                    + where
                    + " GROUP BY z.id"
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, zakID);
            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iCol = 0; iCol < numCols; iCol++) {

                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }
                }
                zakInf.add(pData);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return zakInf;

    }

    private ArrayList<Object> db_getZakInfoOdch(long zakID) {
        String sql = "";
        ArrayList<Object> zakInf = new ArrayList<>();

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `z`.`id` = ? ";

            // odchody1 is the pupil's highest odchod among rows dated after the day 24 days back,
            // or -1 when there is none; the CASE runs the same subquery once for the test and once
            // for the value. Comparing 'YYYY-MM-DD' text works by date, so on day D a row from
            // D-24 is left out and one from D-23 counts.
            sql = "SELECT z.id AS zid, z.prijmeni, z.jmeno, t.trida, o.oddeleni, o.druzinarka, ot.telefon"
                    + ", ( SELECT "
                    + "CASE WHEN NOT EXISTS ("
                    + "SELECT odch.odchod "
                    + "FROM zaci AS z "
                    + "      JOIN odchody AS odch ON z.id = odch.zaci_id "
                    + where
                    + "      AND "
                    + "      date_format(odch.datacas, '%Y-%m-%d') > date_format(NOW() - INTERVAL 24 DAY, '%Y-%m-%d') "
                    + " GROUP BY z.id"
                    + " ORDER BY odch.odchod DESC LIMIT 1"
                    + "     )"
                    + "     THEN -1 "
                    + "ELSE (SELECT odch.odchod "
                    + "FROM zaci AS z "
                    + "     JOIN odchody AS odch ON z.id = odch.zaci_id "
                    + where
                    + "     AND "
                    + "     date_format(odch.datacas, '%Y-%m-%d') > date_format(NOW() - INTERVAL 24 DAY, '%Y-%m-%d') "
                    + " GROUP BY z.id"
                    + " ORDER BY odch.odchod DESC LIMIT 1"
                    + "    ) "
                    + "END) AS odchody1"
                    + ", date_format(NOW() - INTERVAL 14 DAY, '%Y-%m-%d') "
                    + " FROM zaci z "
                    + " LEFT JOIN tridy AS t ON t.id=z.tridy_id"
                    + " LEFT JOIN oddeleni AS o ON o.id=z.oddeleni_id"
                    + " LEFT JOIN oddelenitel AS ot ON ot.id=o.oddelenitel_id"
                    + " LEFT JOIN odchody AS odch ON z.id = odch.zaci_id "
                    + where
                    + " AND"
                    + " ("
                    + "   date_format(odch.datacas, '%Y-%m-%d') > date_format(NOW() - INTERVAL 24 DAY, '%Y-%m-%d') "
                    + "   OR odch.odchod = -1"
                    + " )"
                    + " GROUP BY z.id"
                    + " ORDER BY odch.odchod DESC LIMIT 1"
                    + ";";

            // The pupil id appears three times, in both subqueries and the outer WHERE, hence
            // three bindings. The outer query keeps only joined departures inside the same window
            // or with odchod = -1, so a pupil without such a row gives an empty list; LIMIT 1
            // leaves a single row, read into a flat list.
            prep = conn.prepareStatement(sql);

            prep.setLong(1, zakID);
            prep.setLong(2, zakID);
            prep.setLong(3, zakID);

            rs = prep.executeQuery();

            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                for (int iCol = 0; iCol < numCols; iCol++) {

                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            zakInf.add(rs.getLong(iCol + 1));
                        } else {
                            zakInf.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.BIGINT || type[iCol] == Types.DECIMAL) {// odchody1, the CASE
                        zakInf.add(rs.getLong(iCol + 1));
                    } else if (type[iCol] == Types.TINYINT) {
                        zakInf.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        zakInf.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        zakInf.add(rs.getTimestamp(iCol + 1));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return zakInf;

    }

    private ArrayList<Object> db_getLokalitaInf(long lokalitaID) {
        String sql = "";
        ArrayList<Object> lokalitaInf = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_LOKALITY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `id` = ? ";

            // The select names `lokality` directly while FROM uses the name from
            // Lib.tabIndex2Name, so both must be the same table. The result is [id as Integer
            // through getInt, lokalita], or an empty list when no row matches.
            sql = "SELECT `lokality`.`id`, `lokality`.`lokalita` FROM " + table
                    + where
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, lokalitaID);
            rs = prep.executeQuery();

            if (rs.next()) {
                lokalitaInf.add(rs.getInt(1));
                lokalitaInf.add(rs.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return lokalitaInf;
    }

    private String db_getLokalita(long lokalitaID) {
        String sql;
        String lokalita = "";
        String table = Lib.tabIndex2Name(TAB_LOKALITY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `id` = ? ";

            sql = "SELECT `lokality`.`lokalita` FROM " + table
                    + where
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, lokalitaID);
            rs = prep.executeQuery();

            if (rs.next()) {
                lokalita = rs.getString(1);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return lokalita;
    }

    /**
     * Inserts one row into the table at TAB_VYZADANI from a map of column names to values.
     */
    private void db_setZakVyzadany(Map<String, Object> values) {
        String table = Lib.tabIndex2Name(TAB_VYZADANI);

        try {
            conn = InitConnection.datasource.getConnection();

            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String name[] = getColumnNamesArray(rs);

            // priprava promennych
            Object colValues[] = new Object[values.size()];

            String sColumns = "";
            int i = 0;

            // Column names and values follow the map's iteration order, but binding below uses the
            // type and name of the table's column at the same position, so the n-th key must be
            // the table's n-th column: for columns a, b, c the map has to iterate a, b, c.
            for (String colName : values.keySet()) {
                sColumns = sColumns + "`" + colName + "`";
                if (i < (values.size() - 1)) {
                    sColumns = sColumns + ", ";
                }
                colValues[i] = values.get(colName);
                i++;
            }

            String sValues = Lib.valuesQuestions(values.size());

            // INSERT IGNORE makes a duplicate key a warning with no row written instead of an
            // exception.
            String sqlr = "INSERT IGNORE "
                    + "INTO " + table
                    + " (" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";
            conn.setAutoCommit(false);
            prep = conn.prepareStatement(sqlr);

            for (int cn = 0; cn < values.size(); cn++) {
                if (type[cn] == Types.INTEGER) {
                    if (name[cn].toLowerCase().equals("id") || name[cn].toLowerCase().indexOf("_id") != -1) {
                        // Id-like values go through toString and Long.valueOf, so a Long, Integer
                        // or numeric String all work; other INTEGER and TINYINT columns need an
                        // actual Integer, or the cast throws and nothing is inserted.
                        prep.setLong(cn + 1, Long.valueOf(colValues[cn].toString()));
                    } else {
                        prep.setInt(cn + 1, (Integer) colValues[cn]);
                    }
                } else if (type[cn] == Types.TINYINT) {
                    prep.setInt(cn + 1, (Integer) colValues[cn]);
                } else if (type[cn] == Types.VARCHAR) {
                    prep.setString(cn + 1, (String) colValues[cn]);
                } else if (type[cn] == Types.TIMESTAMP) {
                    // TIMESTAMP columns ignore the supplied value and take the current time; the
                    // time of day survives because the java.sql.Date keeps the exact milliseconds
                    // it was given.
                    java.sql.Date dnes = new java.sql.Date(System.currentTimeMillis());
                    Timestamp timestamp = new Timestamp(dnes.getTime());
                    prep.setTimestamp(cn + 1, timestamp);
                }
            }

            prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
    }

    private ArrayList<ArrayList<Object>> db_getZaciVyzadani(int idxLocalita) {
        String sql = "";
        ArrayList<ArrayList<Object>> vyzZaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_VYZADANI);

        try {
            conn = InitConnection.datasource.getConnection();

            // idxLocalita is inserted as a quoted literal, and both -1 and 0 drop the filter.
            String filter = " WHERE `lokality_id` = '" + idxLocalita + "' ";
            if (idxLocalita == -1 || idxLocalita == 0) {
                filter = "";
            }

            // The oddeleni_id column prefers the pupil's row in oddelenizacitmp and falls back to
            // zaci.oddeleni_id when there is none; the result has one row per request, oldest
            // datacas first.
            sql = "SELECT z.id AS zid, z.prijmeni, z.jmeno, t.trida"
                    + ", (SELECT "
                    + "CASE WHEN oztmp.oddeleni_id IS NOT NULL "
                    + "THEN oztmp.oddeleni_id ELSE z.oddeleni_id END"
                    + ") AS oddeleni_id"
                    + ", k.id, d.prijmeni, d.jmeno, d.poznamka, datacas FROM " + table
                    + " LEFT JOIN zaci AS z ON " + table + ".zaci_id=z.id "
                    + " LEFT JOIN tridy AS t ON t.id=z.tridy_id"
                    + " LEFT JOIN oddeleni AS o ON o.id=z.oddeleni_id"
                    + " LEFT JOIN oddelenitel AS ot ON ot.id=o.oddelenitel_id"
                    + " LEFT JOIN oddelenizacitmp AS oztmp ON oztmp.zaci_id=z.id "
                    + " LEFT JOIN karty AS k ON k.id=" + table + ".karty_id "
                    + " LEFT JOIN drzitele AS d ON d.id=k.drzitele_id "
                    + filter
                    + " ORDER BY datacas ASC "
                    + ";";

            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery(sql);
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iC = 0; iC < numCols; iC++) {
                    if (type[iC] == Types.INTEGER) {
                        if (colName[iC].toLowerCase().equals("id") || colName[iC].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iC + 1));
                        } else {
                            pData.add(rs.getInt(iC + 1));
                        }
                    } else if (type[iC] == Types.TINYINT) {
                        pData.add(rs.getShort(iC + 1));
                    } else if (type[iC] == Types.VARCHAR) {
                        pData.add(rs.getString(iC + 1));
                    } else if (type[iC] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iC + 1));
                    }
                }
                vyzZaci.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return vyzZaci;
    }

    private int db_getOdchodDnes() {
        String table = Lib.tabIndex2Name(TAB_ODCHODY);
        int pocet = 0;

        try {
            conn = InitConnection.datasource.getConnection();

            // DATE(?) receives the client's current time, so the day boundary follows the JVM
            // clock, whereas db_getZakOdchodDnes uses the server's NOW().
            String sql = "SELECT COUNT(*) "
                    + "FROM " + table
                    + " WHERE DATE(`datacas`) = DATE(?) "
                    + ";";

            prep = conn.prepareStatement(sql);

            Date date = new Date();
            prep.setTimestamp(1, new Timestamp(date.getTime()));

            rs = prep.executeQuery();

            if (rs.next()) {
                pocet = rs.getInt(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return pocet;
    }

    private byte db_getZakOdchodDnes(long zakID) {
        String table = Lib.tabIndex2Name(TAB_ODCHODY);
        // Starts at -1, the value returned when the pupil has no odchody row today or the query
        // fails.
        byte pocet = -1;
        String sql = "";

        try {
            conn = InitConnection.datasource.getConnection();

            // Among today's rows of the pupil, ORDER BY odchod DESC LIMIT 1 yields the largest
            // odchod value.
            sql = "SELECT `odchod`"
                    + " FROM " + table
                    + " WHERE (DATE(`datacas`) = DATE(NOW())) "
                    + " AND `zaci_id` = ? "
                    + " ORDER BY odchod DESC LIMIT 1"
                    + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, zakID);

            rs = prep.executeQuery();

            if (rs.next()) {
                pocet = rs.getByte(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return pocet;
    }

    private ArrayList<String> db_getZaciOdchodDnes() {
        String table = Lib.tabIndex2Name(TAB_ODCHODY);

        ArrayList<String> prijmeni = new ArrayList<>();
        String sql = "";

        try {
            conn = InitConnection.datasource.getConnection();
            // Rows with odchod = 1 whose datacas falls on the server's current date; GROUP BY
            // surname and first name lists each name once, and each entry is prijmeni and jmeno
            // joined by a space.
            sql = "SELECT `z`.`prijmeni`, `z`.`jmeno`"
                    + " FROM " + table
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`odchody`.`zaci_id`"
                    + " WHERE `odchod` = 1 "
                    + " AND date_format(odchody.datacas, '%Y-%m-%d') = date_format(NOW(), '%Y-%m-%d')"
                    + " GROUP BY `z`.`prijmeni`, `z`.`jmeno`"
                    + " ORDER BY `datacas` DESC"
                    + ";";

            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery(sql);

            while (rs.next()) {
                String np = rs.getString(1);
                String jm = rs.getString(2);
                prijmeni.add(np + " " + jm);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return prijmeni;
    }

    private ArrayList<Object> db_getZakObedLokalita(long zakID, long oddeleniID) {
        ArrayList<Object> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_ODDELENI);

        try {
            conn = InitConnection.datasource.getConnection();

            // oddeleniID here and zakID in the join below are placed in the text as numbers, not
            // bound.
            String where = " WHERE o.id = " + oddeleniID + " ";

            // Columns are o.oddeleni, o.druzinarka, ot.telefon, lok1.id, lok1.lokalita,
            // bar.barvakod, the datacas of obedoddeleni and of obedtrida, v.lokality_id and
            // lokcip, the lokalita of that id. Every joined row is appended to one flat list, so a
            // department with two localities or a pupil with two vyzadani rows repeats the
            // columns.
            String sql = "SELECT o.oddeleni"
                    + ", o.druzinarka"
                    + ", ot.telefon"
                    + ", lok1.id"
                    + ", lok1.lokalita"
                    + ", bar.barvakod"
                    + ", obedodd.datacas"
                    + ", obedtr.datacas"
                    + ", v.lokality_id"
                    + ", (SELECT lokalita FROM lokality WHERE id=v.lokality_id) AS lokcip"
                    + " FROM " + table + " AS o"
                    + " LEFT JOIN lokoddeleni AS lokod ON lokod.oddeleni_id=o.id"
                    + " LEFT JOIN lokality AS lok1 ON lok1.id=lokod.lokality_id"
                    + " LEFT JOIN barvy AS bar ON bar.id=o.barvy_id"
                    + " LEFT JOIN obedoddeleni AS obedodd ON obedodd.oddeleni_id=o.id"
                    + " LEFT JOIN zaci AS z ON z.id=" + zakID
                    + " LEFT JOIN obedtrida AS obedtr ON obedtr.tridy_id=z.tridy_id"
                    + " LEFT JOIN oddelenitel AS ot ON ot.id=o.oddelenitel_id"
                    + " LEFT JOIN oddelenizacitmp AS ozt ON ozt.zaci_id=z.id"
                    + " LEFT JOIN vyzadani AS v ON v.zaci_id=z.id"
                    + where
                    + ";";
            prep = conn.prepareStatement(sql);
            rs = prep.executeQuery(sql);
            int numCols = rs.getMetaData().getColumnCount();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            data.add(rs.getLong(i + 1));
                        } else {
                            data.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        data.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        data.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        data.add(rs.getTimestamp(i + 1));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private void db_setOdchodZaka(long zakID, long idcard, byte odchod) {
        int iTab = TAB_ODCHODY;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();
            // The departure insert and the removal of the pupil's requests share one transaction,
            // committed by the setAutoCommit(true) at the end; a failure in either skips that
            // commit.
            conn.setAutoCommit(false);

            // priprava promennych
            String sValues = Lib.valuesQuestions(colsNames[iTab].length);

            String spr = ", ";

            String sColumns = Lib.implodeArrBckTiks(colsNames[iTab], spr);
            String sql = "";

            // odchod -1 means no departure row is written; any other value is stored.
            if (odchod != -1) {
                sql = "INSERT INTO `"
                        + table + "` "
                        + "( " + sColumns + " ) "
                        + " VALUES ( " + sValues + " )"
                        + ";";

                prep = conn.prepareStatement(sql);

                // Binds assume colsNames[TAB_ODCHODY] lists five columns in this order: NULL for
                // the generated id, the current time, idcard, zakID, odchod.
                prep.setNull(1, Types.INTEGER);
                prep.setTimestamp(2, new Timestamp(new Date().getTime()));
                prep.setLong(3, idcard);
                prep.setLong(4, zakID);
                prep.setByte(5, odchod);

                prep.executeUpdate();
            }

            iTab = TAB_VYZADANI;
            table = Lib.tabIndex2Name(iTab);
            // All vyzadani rows of the pupil are deleted whether or not a departure was written.
            sql = "DELETE FROM " + table + " WHERE `zaci_id` = ? " + ";";

            prep = conn.prepareStatement(sql);
            prep.setLong(1, zakID);

            prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
    }

    private ArrayList<ArrayList<Object>> db_getZaciConvTable(String uid) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_CONVTABLE);

        try {
            conn = InitConnection.datasource.getConnection();

            sql = "SELECT * FROM `" + table + "` "
                    + " WHERE `uid` = ?"
                    + ";";
            // The setAutoCommit calls here surround only the prepare, so the SELECT itself runs in
            // auto-commit mode; the same pairing appears in the readers below.
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getZaci(String uid) {
        String sql = "";
        ArrayList<ArrayList<Object>> zaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_ZACI);

        try {
            conn = InitConnection.datasource.getConnection();

            String from = "";
            String where = " ";
            // A non-empty uid adds joins through kartazak to karty and a WHERE on k.uid, limiting
            // the list to pupils linked to that card; the empty case binds nothing.
            if (!uid.equals("")) {
                from = " LEFT JOIN `kartazak` AS `kz` ON `kz`.`zaci_id`=`z`.`id` "
                        + "LEFT JOIN `karty` AS `k` ON `k`.`id`=`kz`.`karty_id` ";
                where = " WHERE `k`.`uid` = ?";
            }

            // Rows [z.id, prijmeni, jmeno, trida, oddeleni], sorted by surname, then first name.
            sql = "SELECT `z`.`id`, `z`.`prijmeni`, `z`.`jmeno` "
                    + ", `t`.`trida`, `o`.`oddeleni`"
                    + " FROM `" + table + "` AS `z`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + from
                    + where
                    + " ORDER BY `prijmeni`, `jmeno` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            if (!uid.equals("")) {
                prep.setString(1, uid);
            }

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                zaci.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return zaci;
    }

    private int db_setKartaZakItem(long idKarta, long idZak) {
        String sql = "";
        int inserted = 0;

        int iTab = TAB_KARTAZAK;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();
            conn.setAutoCommit(false);

            String sValues = Lib.valuesQuestions(colsNames[iTab].length);
            String spr = ", ";
            String sColumns = Lib.implodeArrBckTiks(colsNames[iTab], spr);

            sql = "INSERT INTO `"
                    + table + "` "
                    + "( " + sColumns + " ) "
                    + " VALUES ( " + sValues + " )"
                    + ";";

            prep = conn.prepareStatement(sql);

            // Four parameters in colsNames order: NULL id, the current time, idKarta, idZak;
            // colsNames[TAB_KARTAZAK] must list exactly these columns in this order.
            prep.setNull(1, Types.INTEGER);
            prep.setTimestamp(2, new Timestamp(new Date().getTime()));
            prep.setLong(3, idKarta);
            prep.setLong(4, idZak);

            inserted = prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (SQLException e) {
            // A unique-key clash shows up as "Duplicate entry" in the message text; the user is
            // told the pupil is already on the card, and 0 is returned.
            if (e.getMessage().indexOf("Duplicate entry") != -1) {
                System.out.println("Tento zak jiz na karte je");
                Lib.showStringErr(null, "Chyba", "Tento žák: " + idZak + " již ke kartě: " + idKarta + " je přiřazen");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return inserted;
    }

    private int db_setKartaZakItemUID(String uid, long idZak) {
        String sql = "";
        int inserted = 0;

        int iTab = TAB_KARTAZAK;
        String table = Lib.tabIndex2Name(iTab);
        String cardTable = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();
            conn.setAutoCommit(false);
            // priprava promennych
            String spr = ", ";
            String sColumns = Lib.implodeArrBckTiks(colsNames[iTab], spr);

            // Values become SQL text rather than parameters, except the uid in the subquery: null
            // becomes the word null, the subquery stays bare, anything else is quoted. With idZak
            // 42 the list reads null, 'timestamp text', (SELECT id FROM `card table` WHERE `uid` =
            // ?), '42'.
            List<Object> sValues = new ArrayList<>();
            sValues.add(null);
            sValues.add(new Timestamp(new Date().getTime()));

            // card id by uid; missing card ends with "cannot be null"
            sValues.add("(SELECT id FROM `" + cardTable + "` WHERE `uid` = ?)");

            sValues.add(idZak);

            String sVal = "";
            for (int i = 0; i < sValues.size(); i++) {
                if (sValues.get(i) == null || String.valueOf(sValues.get(i)).indexOf("SELECT") != -1) {
                    sVal = sVal + sValues.get(i);
                } else {
                    sVal = sVal + "'" + sValues.get(i) + "'";
                }
                if (i < (sValues.size() - 1)) {
                    sVal = sVal + ", ";
                }
            }

            sql = " INSERT INTO `"
                    + table + "` "
                    + "(" + sColumns + ") "
                    + " VALUES (" + sVal + ")"
                    + ";";

            conn.setAutoCommit(false);
            prep = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            // The single ? in the statement is the uid inside the subquery.
            prep.setString(1, uid);

            inserted = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            if (e.getMessage().indexOf("Duplicate entry") != -1) {
                System.out.println("Tento zak " + idZak + ", jiz na karte " + uid + " je.");
                Lib.showStringErr(null, "Chyba", "Tento žák: " + idZak + " již ke kartě: " + uid + " je přiřazen.");
            } else if (e.getMessage().indexOf("cannot be null") != -1) {
                Lib.showStringErr(null, "Chyba", "Tato karta: " + uid + " není v databázi.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return inserted;
    }

    private ArrayList<ArrayList<Object>> db_getDrziteleKarty() {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_DRZITELE);

        try {
            conn = InitConnection.datasource.getConnection();

            // The LEFT JOIN lists each holder once per card, and once with 0 and null card columns
            // when the holder has none; sorted by surname, then first name.
            sql = "SELECT d.id, d.prijmeni, d.jmeno, d.poznamka "
                    + ", k.id, k.uid"
                    + " FROM `" + table + "` AS d"
                    + " LEFT JOIN karty AS k ON k.drzitele_id=d.id"
                    + " "
                    + " ORDER BY `prijmeni`, `jmeno` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));

                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getDrziteleNoCard() {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_DRZITELE);

        try {
            conn = InitConnection.datasource.getConnection();

            // NOT EXISTS keeps holders with no karty row; the LEFT JOIN to karty then adds only
            // NULLs and selects no column, so each such holder appears once.
            sql = "SELECT `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka` "
                    + " FROM `" + table + "` AS `d`"
                    + " LEFT JOIN `karty` AS `k` ON `k`.`drzitele_id`=`d`.`id`"
                    // holders without any card
                    + " WHERE NOT EXISTS ( "
                    + "SELECT * FROM `karty`  WHERE `karty`.`drzitele_id`=`d`.`id`"
                    + ")"
                    + " ORDER BY `prijmeni`, `jmeno` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iPlace = 0; iPlace < numCols; iPlace++) {
                    if (type[iPlace] == Types.INTEGER) {
                        if (colName[iPlace].toLowerCase().equals("id") || colName[iPlace].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iPlace + 1));
                        } else {
                            pData.add(rs.getInt(iPlace + 1));
                        }
                    } else if (type[iPlace] == Types.TINYINT) {
                        pData.add(rs.getShort(iPlace + 1));
                    } else if (type[iPlace] == Types.VARCHAR) {
                        pData.add(rs.getString(iPlace + 1));

                    } else if (type[iPlace] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iPlace + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getKartyDrzitele(String uid) {
        String sql = "";
        ArrayList<ArrayList<Object>> drzZaci = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " ";
            if (!uid.equals("")) {
                where = " WHERE `k`.`uid` = ?";
            }

            // Rows [k.id, k.uid, d.id, prijmeni, jmeno, poznamka] ordered by card id; an empty uid
            // lists every card.
            sql = "SELECT `k`.`id`, `k`.`uid`, `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka`  FROM `" + table + "` AS `k`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + where
                    + " ORDER BY `k`.`id` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            if (!uid.equals("")) {
                prep.setString(1, uid);
            }

            conn.setAutoCommit(true);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                drzZaci.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return drzZaci;
    }

    /**
     * Inserts a holder and then its card, passing the generated holder id to db_saveNewCard while
     * conn still holds this method's connection.
     */
    private boolean db_saveNewCardNewDrzitel(String uid, String prijmeni, String jmeno, String poznamka) {
        boolean addedBl = true;

        String table = Lib.tabIndex2Name(TAB_DRZITELE);
        long holderID = 0;

        try {
            conn = InitConnection.datasource.getConnection();

            // Column names come from a one-row SELECT; the binds below assume four columns: NULL
            // id, prijmeni, jmeno, poznamka.
            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            String colName[] = getColumnNamesArray(rs);


            String sColumns = "";
            for (int i = 0; i < colName.length; i++) {
                sColumns = sColumns + "`" + colName[i] + "`";
                if (i < (colName.length - 1)) {
                    sColumns = sColumns + ", ";
                }
            }
            String sValues = Lib.valuesQuestions(colName.length);

            String sqlr = "INSERT "
                    + "INTO " + table
                    + " (" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";

            // With auto-commit off the holder insert stays pending until db_saveNewCard turns
            // auto-commit back on, which commits holder and card together; if the card insert
            // raises an SQL error, it is caught there and the holder is still committed by that
            // same call.
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sqlr, Statement.RETURN_GENERATED_KEYS);

            prep.setNull(1, Types.INTEGER);
            prep.setString(2, prijmeni);
            prep.setString(3, jmeno);
            prep.setString(4, poznamka);
            try {
                int i = prep.executeUpdate();
                rs = prep.getGeneratedKeys();
                // The card is created only when a key comes back; db_saveNewCard closes conn in
                // its finally block, so the shared connection is already closed once control
                // returns here.
                if (rs.next()) {
                    holderID = rs.getInt(1);
                    db_saveNewCard(uid, holderID);
                }
                // addedBl turns false only when one row was reported inserted but no positive id
                // came back; an exception from the insert is printed and leaves it true.
                if ((holderID <= 0) && (i == 1)) {
                    System.out.println("Chyba ukladani do dB.drzitele v prikazu " + sqlr + "\n");
                    addedBl = false;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (conn == null) {
                conn.setAutoCommit(true);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return addedBl;
    }

    private long db_saveNewCard(String uid, long lastId) {
        long cardID = 0;
        String table = Lib.tabIndex2Name(TAB_KARTY);

        try {
            // reuse the connection of a running holder insert
            if ((conn == null) || (conn.toString().indexOf("null") != -1)) {
                conn = InitConnection.datasource.getConnection();
                conn.setAutoCommit(false);
            }

            // Binds below assume three columns in table order: NULL id, uid, lastId.
            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            String colName[] = getColumnNamesArray(rs);


            String sColumns = "";
            for (int i = 0; i < colName.length; i++) {
                sColumns = sColumns + "`" + colName[i] + "`";
                if (i < (colName.length - 1)) {
                    sColumns = sColumns + ", ";
                }
            }
            String sValues = Lib.valuesQuestions(colName.length);

            String sqlr = "INSERT "
                    + "INTO " + table
                    + " (" + sColumns + ")"
                    + " VALUES ("
                    + sValues
                    + ");";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sqlr, Statement.RETURN_GENERATED_KEYS);

            prep.setNull(1, Types.INTEGER);
            prep.setString(2, uid);
            prep.setLong(3, lastId);

            try {
                int i = prep.executeUpdate();
                rs = prep.getGeneratedKeys();
                if (rs.next()) {
                    // getInt reads the generated key as an int, and cardID stays 0 when no key is
                    // returned.
                    cardID = rs.getInt(1);
                }
                if ((cardID <= 0) && (i == 1)) {
                    System.out.println("Chyba ukladani do dB.karty v prikazu " + sqlr + "\n");
                }
            } catch (SQLException e) {
                // "Duplicate entry" means this uid is already stored; the user is told, and 0 is
                // returned.
                if (e.getMessage().indexOf("Duplicate entry") != -1) {
                    System.out.println("SQL zprava=" + e.getMessage());
                    System.out.println("Teto karte je jiz tento drzitel prirazen");
                    Lib.showStringErr(null, "Chyba", "Karta: " + uid + " je již přiřazena");
                } else {
                    e.printStackTrace();
                }
            }
            // Runs after a caught insert error too, so it commits whatever the connection holds,
            // including a holder insert pending from db_saveNewCardNewDrzitel.
            conn.setAutoCommit(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection even when it came from the caller through the shared field.
            close(conn);
            close(stmt);
            close(prep);
        }
        return cardID;
    }

    private int db_removeFromTab(int iTab, int colNo, Object colText) {
        int removed = 0;
        String table = Lib.tabIndex2Name(iTab);
        // colNo picks the column from colsNames, so it must be a valid position for table iTab;
        // otherwise ArrayIndexOutOfBoundsException is thrown before the try.
        String colName = colsNames[iTab][colNo];

        try {
            conn = InitConnection.datasource.getConnection();

            conn.setAutoCommit(false);
            String where = " WHERE `" + colName + "` = ?";
            String sql = "DELETE "
                    + "FROM " + table
                    + where
                    + ";";
            prep = conn.prepareStatement(sql);
            // The value is always bound as its String form, e.g. Long 7 becomes "7", which MySQL
            // converts when comparing with a numeric column.
            prep.setString(1, String.valueOf(colText));

            removed = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            // A referencing row blocks the delete; the message text is matched, the user is told,
            // and 0 is returned.
            if (e.getMessage().indexOf("foreign key constraint fails") != -1) {
                Lib.showStringErr(null, "Chyba", "Položku " + colText + " nelze zrušit. Je závislá na jiné položce.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return removed;
    }

    private ArrayList<ArrayList<Object>> db_getKartaDrzitelZaciOdchody(String uid) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();

            String where = " WHERE `k`.`uid` = ?";

            // Departures are joined by card id only, not by pupil, so each pupil row of the card
            // is combined with every odchody row written with that card; sorted by card, pupil and
            // time.
            sql = "SELECT `k`.`id`, `k`.`uid`, `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka`, `z`.`id`, `z`.`prijmeni`, `z`.`jmeno`, `t`.`trida`, `o`.`oddeleni`, `tod`.`datacas`, `tod`.`odchod` FROM `" + table + "` AS `k`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + " LEFT JOIN `kartazak` AS `kz` ON `kz`.`karty_id`=`k`.`id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`kz`.`zaci_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + " LEFT JOIN `odchody` AS `tod` ON `tod`.`karty_id`=`k`.`id`"
                    + where
                    + " ORDER BY `k`.`id` ASC, `z`.`id` ASC, `tod`.`datacas` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));

                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getKartaDrzitelZakOdchody(String uid, Long idZak) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_KARTAZAK);

        try {
            conn = InitConnection.datasource.getConnection();

            // idZak is placed in the text as a quoted literal, and a null Long becomes 'null'.
            String where = " WHERE `k`.`uid` = ?"
                    + " AND `z`.`id` = '" + idZak + "'";

            // Starts from kartazak and joins odchody by pupil id, so each departure of the pupil
            // appears once per kartazak row that matches the uid and the pupil.
            sql = "SELECT `k`.`id`, `k`.`uid`, `d`.`id`, `d`.`prijmeni`, `d`.`jmeno` "
                    + ", `d`.`poznamka`, `z`.`id`, `z`.`prijmeni`, `z`.`jmeno` "
                    + ", `t`.`trida`, `o`.`oddeleni`, `tod`.`datacas` "
                    + ", `tod`.`odchod`"
                    + " FROM `" + table + "` AS `kz`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`kz`.`zaci_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + " LEFT JOIN `odchody` AS `tod` ON `tod`.`zaci_id`=`z`.`id`"
                    + " LEFT JOIN `karty` AS `k` ON `k`.`id`=`kz`.`karty_id`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + where
                    + " ORDER BY `z`.`id` ASC, `tod`.`datacas` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));

                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getKartyDrziteleZakOdchody(Long idZak) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_ODCHODY);

        try {
            conn = InitConnection.datasource.getConnection();
            conn.setAutoCommit(false);

            // Starts from the pupil's odchody rows, taking card and holder from the card stored on
            // each departure, sorted by odchod ascending. The kartazak join selects no column but
            // yields one copy of each departure per kartazak row of the pupil.
            sql = "SELECT `odch`.`zaci_id`, `z`.`prijmeni`, `z`.`jmeno` , `t`.`trida`, `o`.`oddeleni`"
                    + ", `k`.`id`, `k`.`uid`"
                    + ", `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`"
                    + ", `d`.`poznamka`"
                    + ", `odch`.`datacas`, `odch`.`odchod`"
                    + " FROM `" + table + "` AS `odch`"
                    + " LEFT JOIN `kartazak` AS `kz` ON `kz`.`zaci_id`=`odch`.`zaci_id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`odch`.`zaci_id`"
                    + " LEFT JOIN `karty` AS `k` ON `k`.`id`=`odch`.`karty_id`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + " WHERE `odch`.`zaci_id` = ?"
                    + " ORDER BY odch.odchod ASC"
                    + ";";
            prep = conn.prepareStatement(sql);
            prep.setLong(1, idZak);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));

                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private int db_removeZakKartaOdchody(int iTab, Long kartaID, Long idZak) {
        int removed = 0;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            conn.setAutoCommit(false);
            // Both ids are quoted literals in the text; the table only needs karty_id and zaci_id
            // columns.
            String where = " WHERE `karty_id` = '" + kartaID + "'"
                    + " AND `zaci_id` = '" + idZak + "'";
            String sql = "DELETE "
                    + "FROM " + table + where + ";";

            prep = conn.prepareStatement(sql);
            removed = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            if (e.getMessage().indexOf("foreign key constraint fails") != -1) {
                Lib.showStringErr(null, "Chyba", "Položky " + kartaID + " " + idZak + " nelze zrušit. Jsou závislé na jiné položce.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return removed;
    }

    /**
     * Update row by column numbers; column 0 is the key of the row.
     *
     * @param iTab
     * @param data
     * @return
     */
    private int db_updateRowNumCol(int iTab, Map<Integer, Object> data) {
        int modified = 0;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            // data must have keys 0 to n-1: key 0 selects the row, and keys 1 to n-1 are copied
            // into key[] for the SET list. An empty map gives a negative array size here, which
            // the generic catch prints, returning 0.
            Object key[] = new Object[data.size() - 1];

            String whatF = "";
            String where = " WHERE ";

            int ic = 0;
            // Positions map straight to table columns: with columns c0, c1, c2 and data {0: 7, 1:
            // "x", 2: 3} the SQL is UPDATE t SET `c1` = ?, `c2` = ? WHERE `c0` = ?, binding "x", 3
            // and "7".
            for (int ix = 0; ix < data.size(); ix++) {
                if (ix == 0) {
                    where = where + "`" + colName[ix] + "` = ?";
                } else {
                    whatF = whatF + "`" + colName[ix] + "` = ?";
                    if (ix < (data.size() - 1)) {
                        whatF = whatF + ", ";
                    }

                    key[ic] = data.get(ix);
                    ic++;
                }

            }

            String sql = "UPDATE  "
                    + table
                    + " SET " + whatF + where + " ;";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            // The setter for SET value cn is chosen from the type of column cn+1, the same column
            // its name came from.
            for (int cn = 0; cn < key.length; cn++) {
                if (type[cn + 1] == Types.INTEGER) {
                    if (colName[cn + 1].toLowerCase().equals("id") || colName[cn + 1].toLowerCase().indexOf("_id") != -1) {
                        prep.setLong(cn + 1, Long.valueOf(key[cn].toString()));
                    } else {
                        prep.setInt(cn + 1, (Integer) key[cn]);
                    }
                } else if (type[cn + 1] == Types.TINYINT) {
                    prep.setInt(cn + 1, (Integer) key[cn]);
                } else if (type[cn + 1] == Types.VARCHAR) {
                    prep.setString(cn + 1, (String) key[cn]);
                } else if (type[cn + 1] == Types.TIMESTAMP) {
                    // value in seconds, now when missing
                    Date dnes = new Date();
                    if (key[cn] != null) {
                        // E.g. 90 becomes 90000 milliseconds; the value must be a whole number in
                        // its toString form, or parseLong throws and nothing is updated.
                        dnes = new Date(Long.parseLong(key[cn].toString()) * 1000);
                    }
                    Timestamp timestamp = new Timestamp(dnes.getTime());

                    prep.setTimestamp(cn + 1, timestamp);
                }
            }
            // The row key is bound last, as a String, filling the single ? of the WHERE.
            prep.setString(key.length + 1, String.valueOf(data.get(0)));

            modified = prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return modified;
    }

    /**
     * Update row by column names; key "id" selects the row.
     *
     * @param iTab
     * @param data
     * @return
     */
    private int db_updateRow(int iTab, Map<String, Object> data) {
        int modified = 0;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            List<Object> key = new ArrayList<>();

            String whatF = "";
            String where = " WHERE ";
            boolean hasId = false;
            Object idValue = null;

            // Keys other than "id" form the SET list in the map's iteration order, but their
            // setters use the types of the table's columns 1, 2, ... in turn, so the map must give
            // those keys in the table's column order from the second column on.
            Iterator<String> ixy = data.keySet().iterator();

            String si = "";
            while (ixy.hasNext()) {
                si = ixy.next();
                if ("id".equals(si)) {
                    where = where + "`" + si + "` = ?";
                    hasId = true;
                    idValue = data.get(si);
                } else {
                    if (!whatF.isEmpty()) {
                        whatF = whatF + ", ";
                    }
                    whatF = whatF + "`" + si + "` = ?";

                    key.add(data.get(si));
                }
            }
            String sql = "UPDATE " + table
                    + " SET " + whatF + where + " ;";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            for (int cn = 0; cn < key.size(); cn++) {
                if (type[cn + 1] == Types.INTEGER) {
                    if (colName[cn + 1].toLowerCase().equals("id") || colName[cn + 1].toLowerCase().indexOf("_id") != -1) {
                        prep.setLong(cn + 1, Long.valueOf(key.get(cn).toString()));
                    } else {
                        prep.setInt(cn + 1, (Integer) key.get(cn));
                    }
                } else if (type[cn + 1] == Types.TINYINT) {
                    prep.setInt(cn + 1, (Integer) key.get(cn));
                } else if (type[cn + 1] == Types.VARCHAR) {
                    prep.setString(cn + 1, (String) key.get(cn));
                } else if (type[cn + 1] == Types.TIMESTAMP) {
                    // value in seconds, now when missing
                    Date dnes = new Date();
                    if (key.get(cn) != null) {
                        dnes = new Date(Long.parseLong(key.get(cn).toString()) * 1000);
                    }
                    Timestamp timestamp = new Timestamp(dnes.getTime());

                    prep.setTimestamp(cn + 1, timestamp);
                }

            }
            // The WHERE parameter is bound only when an "id" key was present.
            if (hasId) {
                prep.setString(key.size() + 1, String.valueOf(idValue));
            }
            modified = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            // A unique-key clash is shown to the user, and 0 is returned.
            if (e.getMessage().indexOf("Duplicate entry") != -1) {
                Lib.showStringErr(null, "Chyba", "Duplicitní položka.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return modified;
    }

    private int db_insertRow(int iTab, Map<String, Object> data) {
        int modified = 0;
        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            String sqlr0 = "SELECT * FROM " + table + " LIMIT 1;";
            prep = conn.prepareStatement(sqlr0);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            List<Object> key = new ArrayList<>();

            String whatF = "";

            // Builds MySQL's INSERT ... SET form, e.g. keys id, a, b give INSERT t SET `id` = ?,
            // `a` = ?, `b` = ?; an "id" key is bound as NULL so the server assigns the id. Setters
            // use the type of the table's column cn, so keys must come in table column order from
            // the first column.
            Iterator<String> ixy = data.keySet().iterator();

            String si = "";
            int ix = 0;
            while (ixy.hasNext()) {
                si = ixy.next();

                whatF = whatF + "`" + si + "` = ?";
                if (ix < (data.size() - 1)) {
                    whatF = whatF + ", ";
                }
                // id is generated by the database
                if ("id".equals(si)) {
                    key.add(null);
                } else {
                    key.add(data.get(si));
                }

                ix++;

            }
            String sql = "INSERT " + table
                    + " SET " + whatF + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            for (int cn = 0; cn < key.size(); cn++) {
                if (type[cn] == Types.INTEGER) {
                    if (colName[cn].toLowerCase().equals("id") || colName[cn].toLowerCase().indexOf("_id") != -1) {
                        // Only id-like INTEGER columns accept null, bound as SQL NULL; null for
                        // any other INTEGER or TINYINT column fails when the Integer is unboxed.
                        if (key.get(cn) != null) {
                            prep.setLong(cn + 1, Long.valueOf(key.get(cn).toString()));
                        } else {
                            prep.setNull(cn + 1, Types.INTEGER);
                        }

                    } else {
                        prep.setInt(cn + 1, (Integer) key.get(cn));
                    }
                } else if (type[cn] == Types.TINYINT) {
                    prep.setInt(cn + 1, (Integer) key.get(cn));
                } else if (type[cn] == Types.VARCHAR) {
                    prep.setString(cn + 1, (String) key.get(cn));
                } else if (type[cn] == Types.TIMESTAMP) {
                    // Timestamp columns always get the current time, whatever value the map holds.
                    java.sql.Date dnes = new java.sql.Date(System.currentTimeMillis());
                    Timestamp timestamp = new Timestamp(dnes.getTime());

                    prep.setTimestamp(cn + 1, timestamp);
                }

            }
            modified = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            if (e.getMessage().indexOf("Duplicate entry") != -1) {
                Lib.showStringErr(null, "Chyba", "Duplicitní položka.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return modified;
    }

    private int db_setKartaUIDZakRemove(String uid, Long zakId) {
        int removed = 0;

        String table = Lib.tabIndex2Name(TAB_KARTAZAK);
        String cardTable = Lib.tabIndex2Name(TAB_KARTY);

        try {
            conn = InitConnection.datasource.getConnection();
            conn.setAutoCommit(false);
            // The card id is looked up by uid in a subquery, bound as the only parameter, while
            // zakId is a quoted literal; no match deletes nothing and returns 0.
            String where = "(SELECT id FROM `" + cardTable + "` WHERE `uid` = ?)";
            where = " WHERE `karty_id` = " + where + " AND zaci_id" + " = '" + zakId + "'";
            String strDeleteTab = "DELETE FROM `" + table + "`" + where + ";";
            prep = conn.prepareStatement(strDeleteTab);
            prep.setString(1, uid);

            removed = prep.executeUpdate();
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getMessage().indexOf("foreign key constraint fails") != -1) {
                Lib.showStringErr(null, "Chyba", "Položku " + zakId + " nelze odstranit. Je závislá na jiné položce.");
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return removed;
    }

    private ArrayList<ArrayList<Object>> db_getZaciKartaDrzitel() {
        String sql = "";
        String linkTable = Lib.tabIndex2Name(TAB_KARTAZAK);
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        try {
            conn = InitConnection.datasource.getConnection();

            // One row per kartazak link, [z.id, prijmeni, jmeno, trida, k.id, uid, d.id, prijmeni,
            // jmeno, poznamka], sorted by pupil surname and first name.
            sql = "SELECT `z`.`id`, `z`.`prijmeni`, `z`.`jmeno` , `t`.`trida`"
                    + ", `k`.`id`, `k`.`uid`"
                    + ", `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka`"
                    + " FROM `" + linkTable + "` AS `kz`"
                    + " LEFT JOIN `karty` AS `k` ON `k`.`id`=`kz`.`karty_id`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`kz`.`zaci_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " "
                    + " ORDER BY `z`.`prijmeni` ASC, `z`.`jmeno` ASC "
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);
            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int iCol = 0; iCol < numCols; iCol++) {
                    if (type[iCol] == Types.INTEGER) {
                        if (colName[iCol].toLowerCase().equals("id") || colName[iCol].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(iCol + 1));
                        } else {
                            pData.add(rs.getInt(iCol + 1));
                        }
                    } else if (type[iCol] == Types.TINYINT) {
                        pData.add(rs.getShort(iCol + 1));
                    } else if (type[iCol] == Types.VARCHAR) {
                        pData.add(rs.getString(iCol + 1));
                    } else if (type[iCol] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(iCol + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getOddeleni() {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(TAB_ODDELENI);

        try {
            conn = InitConnection.datasource.getConnection();

            // Each oddeleni row with its oddelenitel telefon and barvy barvakod; rows whose links
            // are missing get null there.
            sql = "SELECT `o`.`id`, `o`.`oddeleni`, `ot`.`telefon`, `o`.`druzinarka`, `b`.`barvakod`"
                    + " FROM `" + table + "` AS `o`"
                    + " LEFT JOIN `oddelenitel` AS `ot` ON `ot`.`id`=`o`.`oddelenitel_id`"
                    + " LEFT JOIN `barvy` AS `b` ON `b`.`id`=`o`.`barvy_id`"
                    + " ORDER BY `id` ASC "
                    + ";";

            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getOdchodyZaci(int iTab, String where) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            // GROUP BY pupil and time folds the copies the kartazak join makes for a pupil linked
            // to several cards, leaving one row per departure time; where comes from
            // getOdchodyZaci and is either empty or the odchod = 1 filter.
            sql = "SELECT `z`.`id`, `z`.`prijmeni`, `z`.`jmeno` , `t`.`trida`"
                    + ", `k`.`id`, `k`.`uid`"
                    + ", `d`.`id`, `d`.`prijmeni`, `d`.`jmeno`, `d`.`poznamka`"
                    + ", `odch`.`datacas`, `odch`.`odchod`"
                    + " FROM `" + table + "` AS `odch`"
                    + " LEFT JOIN `kartazak` AS `kz` ON `kz`.`zaci_id`=`odch`.`zaci_id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`odch`.`zaci_id`"
                    + " LEFT JOIN `karty` AS `k` ON `k`.`id`=`odch`.`karty_id`"
                    + " LEFT JOIN `drzitele` AS `d` ON `d`.`id`=`k`.`drzitele_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + where
                    + " GROUP BY `z`.`id`, `odch`.`datacas`"
                    + " ORDER BY `z`.`id` ASC"
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);
            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<ArrayList<Object>> db_getKartyZaci(int iTab, String where) {
        String sql = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        String table = Lib.tabIndex2Name(iTab);

        try {
            conn = InitConnection.datasource.getConnection();

            // WHERE EXISTS drops rows whose pupil has no kartazak link, which removes cards
            // without any pupil; what remains is one row per card and pupil, sorted by uid, and
            // the list is also printed to standard output.
            sql = "SELECT `k`.`id`, `k`.`uid`"
                    + ", `z`.`id`, `z`.`prijmeni`, `z`.`jmeno` , `t`.`trida`"
                    + ", `o`.`oddeleni`"
                    + " FROM `" + table + "` AS `k`"
                    + " LEFT JOIN `kartazak` AS `kz` ON `kz`.`karty_id`=`k`.`id`"
                    + " LEFT JOIN `zaci` AS `z` ON `z`.`id`=`kz`.`zaci_id`"
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`z`.`tridy_id`"
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`z`.`oddeleni_id`"
                    + " WHERE EXISTS ( SELECT * FROM `kartazak`  WHERE `kartazak`.`zaci_id`=`z`.`id`)"
                    + " ORDER BY `k`.`uid` ASC"
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);
            }
            System.out.println(data);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private ArrayList<Object> db_getObedyTridyOddeleni(int iTab, int iTab2) {
        String sql = "";
        ArrayList<Object> data = new ArrayList<>();

        Lib.tabIndex2Name(iTab);
        try {
            conn = InitConnection.datasource.getConnection();

            // UNION ALL stacks class names from obedtrida on top of department names from
            // obedoddeleni in one column, so the flat result holds all class entries first, then
            // all department entries.
            sql = " SELECT * FROM ( SELECT `t`.`trida` FROM `obedtrida` AS `ot` "
                    + " LEFT JOIN `tridy` AS `t` ON `t`.`id`=`ot`.`tridy_id` "
                    + " ORDER BY `t`.`trida` ASC) AS `otrida` "
                    + "UNION ALL "
                    + "SELECT * FROM ( SELECT `o`.`oddeleni` FROM `obedoddeleni` AS `oo` "
                    + " LEFT JOIN `oddeleni` AS `o` ON `o`.`id`=`oo`.`oddeleni_id` "
                    + " ORDER BY `o`.`oddeleni` ASC) AS `ooddeleni`"
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            conn.setAutoCommit(true);

            rs = prep.executeQuery();
            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            data.add(rs.getLong(i + 1));
                        } else {
                            data.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        data.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        data.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        data.add(rs.getTimestamp(i + 1));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private int db_setOddelenitel0(int idx) {
        String table = Lib.tabIndex2Name(idx);
        int modified = 0;

        try {
            conn = InitConnection.datasource.getConnection();

            // Every row of the table gets the id of the oddelenitel row whose telefon is '0'; with
            // no such row the subquery yields NULL for all, and with more than one the update
            // fails.
            String sql = "UPDATE " + table
                    + " SET "
                    + "`oddelenitel_id` = (SELECT `id` FROM `oddelenitel` WHERE `telefon` = '0')"
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            modified = prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return modified;
    }

    /**
     * Get oldest uid from door reader table.
     */
    private ArrayList<Object> db_getUIDSnimacDvere() {
        String sql = "";
        ArrayList<Object> data = new ArrayList<>();
        String table = Lib.tabIndex2Name(TAB_SNIMACDVERE);

        try {
            conn = InitConnection.datasource.getConnection();
            // Oldest row by datacas, read into a flat list, empty when the table is empty; here
            // only a column named exactly id becomes Long, so _id columns come back as Integer,
            // unlike the other readers.
            sql = " SELECT * FROM " + table + " "
                    + " ORDER BY `datacas` ASC LIMIT 1 OFFSET 0"
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);

            rs = prep.executeQuery();

            conn.setAutoCommit(true);

            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            while (rs.next()) {
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id")) {
                            data.add(rs.getLong(i + 1));
                        } else {
                            data.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        data.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        data.add(rs.getString(i + 1));
                    } else if (type[i] == Types.TIMESTAMP) {
                        data.add(rs.getTimestamp(i + 1));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return data;
    }

    private int db_setDeleteUIDSnimacDvere(String uid) {
        int removed = 0;

        String table = Lib.tabIndex2Name(TAB_SNIMACDVERE);

        try {
            conn = InitConnection.datasource.getConnection();

            conn.setAutoCommit(false);
            // Every row with this uid is deleted, not only the oldest one that getUIDSnimacDvere
            // returned.
            String where = " WHERE `uid` = ?";
            String sql = "DELETE "
                    + "FROM " + table + where + ";";
            prep = conn.prepareStatement(sql);
            prep.setString(1, uid);

            removed = prep.executeUpdate();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }

        return removed;
    }

    private int db_setOddeleniteltmp(int iTabFrom, int iTabTo) {
        int modified = 0;
        String tabFrom = Lib.tabIndex2Name(iTabFrom);
        String tabTo = Lib.tabIndex2Name(iTabTo);

        try {
            conn = InitConnection.datasource.getConnection();
            stmt = conn.createStatement();
            // TRUNCATE runs first through stmt, so the target is empty before the copy even when
            // the copy then fails.
            String sql = "TRUNCATE "
                    + tabTo
                    + ";";
            stmt.executeUpdate(sql);
            // Copies source column 0 into target column 1 and source column 2 into target column
            // 2, in source id order; target column 0 gets its default, the auto-increment value
            // when the column has one.
            sql = ""
                    + " INSERT INTO `" + tabTo + "` ( "
                    + " `" + DefDBNames.COLS_NAMES()[iTabTo][1] + "`"
                    + " ," + "`" + DefDBNames.COLS_NAMES()[iTabTo][2] + "`"
                    + " )"
                    + " SELECT "
                    + " `" + DefDBNames.COLS_NAMES()[iTabFrom][0] + "`"
                    + " ," + "`" + DefDBNames.COLS_NAMES()[iTabFrom][2] + "`"
                    + " FROM  `" + tabFrom + "` "
                    + " ORDER BY id "
                    + ";";
            conn.setAutoCommit(false);

            prep = conn.prepareStatement(sql);
            modified = prep.executeUpdate();

            conn.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
            close(prep);
        }
        return modified;
    }

    /**
     * Null-tolerant close; an error is printed rather than thrown, so cleanup in a finally block
     * never replaces the method's own result.
     */
    private void close(ResultSet resultSet) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void close(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing a null connection is skipped, and closing an already closed one does nothing under
     * JDBC; errors are only printed.
     */
    private void close(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps JDBC's 1-based column numbers onto a 0-based array; on failure it prints and returns
     * null, and the caller's first index into that null throws, which the caller's generic catch
     * handles.
     */
    private String[] getColumnNamesArray(ResultSet rs) {
        String[] vName = null;
        try {
            ResultSetMetaData rsMeta = rs.getMetaData();
            String[] names = new String[rsMeta.getColumnCount()];
            for (int i = 1; i <= names.length; i++) {
                names[i - 1] = rsMeta.getColumnName(i);
            }
            return names;
        } catch (Exception e) {
            System.out.println(e);
        }
        return vName;
    }

    /**
     * Same as getColumnNamesArray but with java.sql.Types codes, which the readers compare with
     * INTEGER, TINYINT, VARCHAR and TIMESTAMP.
     */
    private int[] getType(ResultSet rs) {
        int[] vName = null;
        try {
            ResultSetMetaData rsMeta = rs.getMetaData();
            int[] types = new int[rsMeta.getColumnCount()];
            for (int i = 1; i <= types.length; i++) {
                types[i - 1] = rsMeta.getColumnType(i);
            }
            return types;
        } catch (Exception e) {
            System.out.println(e);
        }
        return vName;
    }

    private void db_createViewZaci() {

        String out = "";
        ArrayList<ArrayList<Object>> data = new ArrayList<>();

        try {
            conn = InitConnection.datasource.getConnection();

            stmt = conn.createStatement();

            // Inner joins keep only pupils with a class, a department and at least one odchody
            // row, giving one view row per departure.
            String create
                    = "CREATE OR REPLACE VIEW ViewZaci AS ( "
                    + "SELECT z.id AS zid, z.jmeno, z.prijmeni, t.trida, o.oddeleni "
                    + "FROM zaci z "
                    + " JOIN tridy AS t ON t.id=z.tridy_id"
                    + " JOIN oddeleni AS o ON o.id=z.oddeleni_id"
                    + " JOIN odchody AS tod ON tod.zaci_id=z.id"
                    + ");";

            // The full view is queried only for its metadata; the rows read afterwards come from
            // the zid = 2 query, which has the same columns.
            String sql = "SELECT * FROM ViewZaci ;";

            stmt.executeUpdate(create);

            rs = stmt.executeQuery(sql);

            // zjisteni poctu a vlastnosti -> typu <- sloupcu
            int numCols = rs.getMetaData().getColumnCount();
            int[] type = getType(rs);
            String colName[] = getColumnNamesArray(rs);

            // Running a new query on the same Statement closes the previous ResultSet under JDBC.
            rs = stmt.executeQuery("SELECT * FROM ViewZaci WHERE zid=2;");
            while (rs.next()) {
                ArrayList<Object> pData = new ArrayList<>();
                for (int i = 0; i < numCols; i++) {
                    if (type[i] == Types.INTEGER) {
                        if (colName[i].toLowerCase().equals("id") || colName[i].toLowerCase().indexOf("_id") != -1) {
                            pData.add(rs.getLong(i + 1));
                        } else {
                            pData.add(rs.getInt(i + 1));
                        }
                    } else if (type[i] == Types.TINYINT) {
                        pData.add(rs.getShort(i + 1));
                    } else if (type[i] == Types.VARCHAR) {
                        pData.add(rs.getString(i + 1));
                        out = out + rs.getString(i + 1) + "; ";
                    } else if (type[i] == Types.TIMESTAMP) {
                        pData.add(rs.getTimestamp(i + 1));
                    }
                }
                data.add(pData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(conn);
            close(stmt);
        }
    }

}
