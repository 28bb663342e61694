public class InitConnection {

    // promene
    public static DataSourcec3p0 datasource;

    /*----------------------------
     * Konstruktor
     */
    public InitConnection() {

        try {

            // getInstance is called through the static field, so it works as a static call even
            // while datasource is still null.
            datasource = datasource.getInstance();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // konstruktor
} // InitConnection
