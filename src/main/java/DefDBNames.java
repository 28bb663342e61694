/**
 * Holds the connection settings and the whole table schema of a MySQL database, with static
 * accessors that hand them out. The schema is a set of parallel arrays indexed by table position:
 * position i in TAB_NAMES, TAB_COMMENTS, TAB_CONSTRAINT, TAB_INDEX, COLS_NAMES, COLS_COMMENTS,
 * COLS_TYPES, TAB_FOREIGN_KEYS and TAB_FOREIGN_KEYS_ACT all describe the same table, and each of
 * these arrays has 20 rows. Within a table, column j of COLS_NAMES, COLS_COMMENTS and COLS_TYPES
 * describes one column. TAB_ORDER gives a sequence over those positions. Only the server address
 * can be overridden at run time, through Properties.getdb_server(); every other value is fixed
 * here.
 */
public class DefDBNames {
    /**
     * Default host, used only when Properties.getdb_server() returns an empty string.
     */
    private static final String DB_SERVER = "192.168.145.52";
    private static final String DB_PORT = "3306";
    private static final String DB_USER = "druzina";
    private static final String DB_PASS = "DB_PASSWORD_PLACEHOLDER";
    private static final String DB_NAME = "druzina";
    /**
     * Names the SQL dialect; the column types below (MEDIUMINT, AUTO_INCREMENT, UNSIGNED) are
     * MySQL syntax.
     */
    private static final String SQLDBS = "mysql";

    /**
     * A permutation of the table positions 0 to 19, with each position appearing exactly once. In
     * this sequence a table comes after the tables its foreign-key columns are named after. For
     * example, oddelenitel (6) and barvy (7) precede oddeleni (3), whose keys are oddelenitel_id
     * and barvy_id. Likewise drzitele (4) precedes karty (0), and tridy (9) and oddeleni precede
     * zaci (1). Reordering must keep this relationship between those columns and the tables they
     * are named after.
     */
    private static final int[] TAB_ORDER = {6,7,3,8,9,4,0,1,2,5,10,11,12,13,14,15,16,17,18,19};
    /**
     * Table names by position; this row's index is the key into every other schema array, e.g. 1
     * is zaci and 18 is convtable.
     */
    private static final String[] TAB_NAMES = {"karty", "zaci", "kartazak", "oddeleni", "drzitele", "odchody", "oddelenitel", "barvy", "lokality", "tridy", "obedtrida", "obedoddeleni", "vyzadani", "odeslani", "loktrida", "lokoddeleni", "oddeleniteltmp", "oddelenizacitmp", "convtable", "snimacdvere"};
    /**
     * Human-readable table descriptions in Czech, aligned by position with TAB_NAMES.
     */
    private static final String[] TAB_COMMENTS = {
            "seznam karet",
            "seznam žáků",
            "přiřazení karet",
            "seznam oddělení",
            "držitelé karty",
            "evidence odchodů",
            "telefony oddělení",
            "barvy",
            "lokality",
            "třídy",
            "oběd třída",
            "oběd oddělení",
            "žáci vyžádaní",
            "žáci odeslaní",
            "lokalita třída",
            "lokalita oddělení",
            "doč. tel. oddělení",
            "doč. žáci oddělení",
            "konverzní tabulka",
            "snímač dveře"
    };
    /**
     * Per table, a comma-separated list of columns written as a MySQL key part, where a number in
     * parentheses after a column is a prefix length. So for zaci only the first 30 characters of
     * prijmeni and jmeno take part, together with tridy_id and oddeleni_id. Rows that hold an
     * empty string list no columns.
     */
    private static final String[] TAB_CONSTRAINT = {
        "",                                     //karty
        "prijmeni (30), jmeno (30), tridy_id, oddeleni_id",     //zaci
        "karty_id, zaci_id",                    //kartazak
        "",                                     //oddeleni
        "prijmeni, jmeno, poznamka",            //drzitele
        "",                                     //odchody
        "",                                     //oddelenitel
        "",                                     //barvy
        "",                                     //lokality
        "",                                     //tridy
        "",                                     //obedtrida
        "",                                     //obedoddeleni
        "zaci_id, karty_id, lokality_id",       //vyzadani
        "zaci_id, karty_id, lokality_id",       //odeslani
        "",                                     //loktrida
        "",                                     //lokoddeleni
        "",                                     //oddeleniteltmp
        "",                                     //oddelenizacitmp
        "uid, zid",                             //convtable
        ""                                      //snimacdvere
    };
    /**
     * Per table, the column names listed for indexing; zaci lists tridy_id and oddeleni_id, and
     * convtable lists uid. The other rows hold a single empty string instead of a name.
     */
    private static final String[][] TAB_INDEX = {
            {""},                           //karty
            {"tridy_id", "oddeleni_id"},    //zaci
            {"karty_id", "zaci_id"},        //kartazak
            {""},                           //oddeleni
            {""},                           //drzitele
            {""},                           //odchody
            {""},                           //oddelenitel
            {""},                           //barvy
            {""},                           //lokality
            {""},                           //tridy
            {""},                           //obedtrida
            {""},                           //obedoddeleni
            {""},                           //vyzadani
            {""},                           //odeslani
            {""},                           //loktrida
            {""},                           //lokoddeleni
            {""},                           //oddeleniteltmp
            {""},                           //oddelenizacitmp
            {"uid"},                        //convtable
            {""}                            //snimacdvere
    };
    /**
     * Column names per table. Column 0 is id in every row, and the row lengths match COLS_COMMENTS
     * and COLS_TYPES, e.g. 5 columns for zaci and 11 for convtable.
     */
    private static final String[][] COLS_NAMES = {
            {"id", "uid", "drzitele_id"},
            {"id", "prijmeni", "jmeno", "tridy_id", "oddeleni_id"},
            {"id", "datacas", "karty_id", "zaci_id"},
            {"id", "oddeleni", "oddelenitel_id", "druzinarka", "barvy_id"},
            {"id", "prijmeni", "jmeno", "poznamka"},
            {"id", "datacas", "karty_id", "zaci_id", "odchod"},
            {"id", "telefon"},
            {"id", "barvakod", "barvanazev"},
            {"id", "lokalita"},
            {"id", "trida"},
            {"id", "datacas", "tridy_id"},
            {"id", "datacas", "oddeleni_id"},
            {"id", "datacas", "zaci_id", "karty_id", "lokality_id"},
            {"id", "datacas", "zaci_id", "karty_id", "lokality_id"},
            {"id", "datacas", "tridy_id", "lokality_id"},
            {"id", "datacas", "oddeleni_id", "lokality_id"},
            {"id", "oddeleni_id", "oddelenitel_id"},
            {"id", "oddeleni_id", "zaci_id"},
            {"id", "kid", "uid", "did", "dprijmeni", "djmeno", "dpoznamka", "zid", "zprijmeni", "zjmeno", "ztrida"},
            {"id", "datacas", "uid", "lokality_id"}

    };
    /**
     * Display captions for the columns, aligned one to one with COLS_NAMES; zaci column 3 is
     * tridy_id, captioned "Třída ID".
     */
    private static final String[][] COLS_COMMENTS = {
            {"KID", "Karta UID", "Držitel ID"},
            {"ZID", "Příjmení", "Jméno", "Třída ID", "Oddělení ID"},
            {"ID", "Datum a čas", "Karta ID", "Žák ID"},
            {"ID", "Oddělení", "Oddělenítel ID", "Družinářka", "Barva ID"},
            {"DID", "Příjmení", "Jméno", "Poznámka"},
            {"ID", "Datum a čas", "Karta ID", "Žák ID", "Odchod"},
            {"ID", "Telefon"},
            {"ID", "Barva kód", "Barva název"},
            {"ID", "Lokalita"},
            {"ID", "Třída"},
            {"ID", "Datum a čas", "Třída ID"},
            {"ID", "Datum a čas", "Oddělení ID"},
            {"ID", "Datum a čas", "Žák ID", "Karta ID", "Lokalita ID"},
            {"ID", "Datum a čas", "Žák ID", "Karta ID", "Lokalita ID"},
            {"ID", "Datum a čas", "Třída ID", "Lokalita ID"},
            {"ID", "Datum a čas", "Oddělení ID", "Lokalita ID"},
            {"ID", "Oddělení ID", "Oddělenítel ID"},
            {"id", "Oddělení ID", "Žák ID"},
            {
                "id",
                "Karta ID",
                "Karta UID",
                "Držitel ID",
                "Příjmení",
                "Jméno",
                "Poznámka",
                "Žák ID",
                "Příjmení",
                "Jméno",
                "Třída"
            },
            {"ID", "Datum a čas", "Karta UID", "Lokalita ID"}
            };
    /**
     * MySQL column definitions aligned with COLS_NAMES. Column 0 of every table is an
     * auto-increment unsigned MEDIUMINT primary key, so ids range from 0 to 16777215. Every
     * definition ends with a space, so text appended directly after one stays separated. UNIQUE
     * limits rows to one per value; for instance obedtrida allows a single row per tridy_id, and
     * vyzadani a single row per zaci_id. In convtable the kid, did and zid columns lack NOT NULL
     * and so accept NULL.
     */
    private static final String[][] COLS_TYPES = {
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(20) NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(30) NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(20) NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "VARCHAR(40) NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(40) NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "TINYINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(30) NOT NULL UNIQUE "},
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(11) NOT NULL UNIQUE ",
                    "VARCHAR(30) NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(30) NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "VARCHAR(4) NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE "
            },
            {"MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {"MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {"MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "MEDIUMINT UNSIGNED NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL UNIQUE "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "MEDIUMINT UNSIGNED ",
                    "VARCHAR(20) NOT NULL ",
                    "MEDIUMINT UNSIGNED ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(30) NOT NULL ",
                    "MEDIUMINT UNSIGNED ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(30) NOT NULL ",
                    "VARCHAR(2) NOT NULL "
            },
            {
                    "MEDIUMINT UNSIGNED AUTO_INCREMENT PRIMARY KEY ",
                    "DATETIME NOT NULL ",
                    "VARCHAR(20) NOT NULL ",
                    "MEDIUMINT UNSIGNED NOT NULL "
            }
    };
    /**
     * Per table, the columns that act as foreign keys, in the order matched by
     * TAB_FOREIGN_KEYS_ACT. For example, kartazak lists karty_id and zaci_id, and both also appear
     * in its COLS_NAMES row. Rows holding empty strings name no column.
     */
    private static final String[][] TAB_FOREIGN_KEYS = {
            {"drzitele_id"},                    //karty
            {"tridy_id", "oddeleni_id"},        //zaci
            {"karty_id", "zaci_id"},            //kartazak
            {"oddelenitel_id", "barvy_id"},     //oddeleni
            {""},                               //drzitele
            {"karty_id", "zaci_id"},            //odchody
            {""},                               //oddelenitel
            {""},                               //barvy
            {""},                               //lokality
            {""},                               //tridy
            {"tridy_id"},                       //obedtrida
            {"oddeleni_id"},                    //obedoddeleni
            {"zaci_id", "karty_id", "lokality_id"},     //vyzadani
            {"zaci_id", "karty_id", "lokality_id"},     //odeslani
            {"tridy_id", "lokality_id"},        //loktrida
            {"oddeleni_id", "lokality_id"},     //lokoddeleni
            {""},                               //oddeleniteltmp
            {"oddeleni_id", "zaci_id"},         //oddelenizacitmp
            {""},                               //convtable
            {"", ""}                            //snimacdvere
    };
    /**
     * Referential actions positioned to pair by row and column with TAB_FOREIGN_KEYS. In standard
     * SQL, ON DELETE RESTRICT refuses to delete a referenced row while rows still point at it, and
     * ON UPDATE CASCADE copies a changed key into the referencing rows. Deleting a tridy row that
     * zaci still uses therefore fails, while renumbering its id updates zaci.tridy_id.
     */
    private static final String[][] TAB_FOREIGN_KEYS_ACT = {
            {"ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {""},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {""},
            {""},
            {""},
            {""},
            {"ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "},
            {""},
            {"ON DELETE RESTRICT ON UPDATE CASCADE ", "ON DELETE RESTRICT ON UPDATE CASCADE "}
    };

    /**
     * Returns the configured server when one is set, otherwise the built-in default address.
     */
    public static String DB_SERVER() {
        //pokud není zadán server je zvolena defaultní hodnota
        if (!Properties.getdb_server().equals("")) {
            return Properties.getdb_server();
        } else {
            // Reached when the configured value is exactly the empty string; a value of only
            // spaces counts as set and is returned unchanged.
            return DB_SERVER;
        }
    }
    /**
     * The port is kept as a String, so callers building a connection address can concatenate it
     * directly.
     */
    public static String DB_PORT() {
        return DB_PORT;
    }
    public static String DB_USER() {
        return DB_USER;
    }
    public static String DB_PASS() {
        return DB_PASS;
    }
    public static String DB_NAME() {
        return DB_NAME;
    }
    public static String SQLDBS() { return SQLDBS; }

    /**
     * Returns the same array object held by this class, not a copy, so any change a caller makes
     * to it is seen by every later caller.
     */
    public static int[] TAB_ORDER() {
        return TAB_ORDER;
    }

    /**
     * The returned array is the shared one; its positions are the indexes used with every other
     * schema accessor.
     */
    public static String[] TAB_NAMES() {
        return TAB_NAMES;
    }
    public static String[] TAB_COMMENTS() {
        return TAB_COMMENTS;
    }
    public static String[][] TAB_INDEX() {
        return TAB_INDEX;
    }


    public static String[] TAB_CONSTRAINT() { return TAB_CONSTRAINT; }
    /**
     * Returns the shared two-dimensional array, indexed as [table position][column position].
     */
    public static String[][] COLS_NAMES() {
        return COLS_NAMES;
    }
    public static String[][] COLS_COMMENTS() {
        return COLS_COMMENTS;
    }
    /**
     * Returns the shared array of column definitions; COLS_TYPES()[1][1] is "VARCHAR(30) NOT NULL
     * ", the prijmeni column of zaci.
     */
    public static String[][] COLS_TYPES() {
        return COLS_TYPES;
    }
    /**
     * Returns the shared array; entry [i][j] is read together with TAB_FOREIGN_KEYS_ACT()[i][j].
     */
    public static String[][] TAB_FOREIGN_KEYS() {
        return TAB_FOREIGN_KEYS;
    }
    /**
     * Returns the shared array of ON DELETE and ON UPDATE clauses, laid out like TAB_FOREIGN_KEYS.
     */
    public static String[][] TAB_FOREIGN_KEYS_ACT() {
        return TAB_FOREIGN_KEYS_ACT;
    }



}
