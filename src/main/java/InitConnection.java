/**
 * Constructing it stores the DataSourcec3p0 instance in the shared static datasource; a failure is
 * only printed, leaving datasource unchanged.
 */
public class InitConnection {

    // promene
    public static DataSourcec3p0 datasource;

    /*----------------------------
     * Konstruktor
     */
    public InitConnection() {

        try {

            datasource = DataSourcec3p0.getInstance();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // konstruktor
} // InitConnection
