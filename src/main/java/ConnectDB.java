/*
 * Opens a JDBC connection from a database type name. One connect overload serves MySQL and SQL
 * Server with host, port and credentials. The other serves SQLite with a file path. Each overload
 * stores its arguments, picks the driver class and builds the connection string, then calls
 * getConn. getConn loads the driver and opens a new connection on every call. driverClassName,
 * jdbc and conString are static, so all instances share the last values set.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectDB {
    
    private String sqlDB;
    private String hostName;
    private String portNumber;
    private String databaseName;
    private static String driverClassName;
    private String userName;
    private String password;
    private String dataPath;
    private String fileName;
    private String version;
    private int cacheSize;
    private String compress;
    private static String jdbc;    
    private static final String DRIVER_CLASSNAME_MYSQL = "com.mysql.jdbc.Driver";
    private static final String JDBC_MYSQL = "jdbc:mysql:";    
    private static final String DRIVER_CLASSNAME_MSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    private static final String JDBC_MSSQL = "jdbc:sqlserver:";    
    private static final String DRIVER_CLASSNAME_SQLITE = "org.sqlite.JDBC";    
    private static final String JDBC_SQLITE = "jdbc:sqlite:";
    private static String conString;
    
    private enum sqlDBs {
        mysql,
        mssql,
        sqlite,
        anysql; //defaultni hodnota
        /**
         * valueOf is case-sensitive. For example, "mysql" maps to mysql, but "MySQL" or null
         * becomes anysql.
         */
        private static sqlDBs toSqlDBs(String str) {
            try {
                return valueOf(str);
            } catch (Exception ex) {
                return anysql; //if not a enum then default
            }
        }
    }  
    
    public Connection connect(String sqlDB, String hostName, String portNumber, 
                              String databaseName, String userName, String password) 
                           throws SQLException, ClassNotFoundException{
        
        this.sqlDB=sqlDB;
        this.hostName=hostName;
        this.portNumber=portNumber;
        this.databaseName=databaseName;
        this.userName=userName;
        this.password=password;
        
        switch (sqlDBs.toSqlDBs(sqlDB)) {
            case mysql:  //MySQL Server                
                driverClassName=DRIVER_CLASSNAME_MYSQL;
                jdbc=JDBC_MYSQL;
                conString=jdbc+"//"+hostName+":"+portNumber+"/"+databaseName+"?user="
                +userName+"&password="+password+"&useUnicode=true&characterEncoding=UTF-8";
                // The log line shows only the URL part, without the user or password.
                System.out.println("ConnectDB.connect: "+jdbc+"//"+hostName+":"+portNumber+"/"+databaseName);
                break;
            case mssql:  //SQL server                
                driverClassName=DRIVER_CLASSNAME_MSSQL;
                jdbc=JDBC_MSSQL;
                // The instance name is fixed to SQLEXPRESS, and the settings are separated by
                // semicolons.
                conString=jdbc+"//"+hostName+":"+portNumber+";databaseName="+databaseName+";instanceName=SQLEXPRESS;user="
                +userName+";password="+password;
                break;
            // For any other type, the static driver and connection string keep what an earlier
            // call set. Before any successful call they are null.
            default:
                System.out.println("ConnectDB: Lze zadat pouze mysql nebo mssql");
        }           
        return getConn();
    }   
    
    /**
     * Of the file settings, only dataPath and fileName reach the connection string. version,
     * cacheSize and compress are just stored.
     */
    public Connection connect(String sqlDB, String dataPath, String fileName, 
                              String version, int cacheSize, String compress, String password) 
                              throws SQLException, ClassNotFoundException{
        this.sqlDB=sqlDB; 
        this.dataPath=dataPath;
        this.fileName=fileName;
        this.version=version;
        this.cacheSize=cacheSize;
        this.compress=compress;
        this.password=password;
       
        switch (sqlDBs.toSqlDBs(sqlDB)) {
            case sqlite:  //SQLite                
                driverClassName=DRIVER_CLASSNAME_SQLITE;
                jdbc=JDBC_SQLITE;
                // The two parts are joined with no separator. For example, "data/" and "evid.db"
                // give "jdbc:sqlite:data/evid.db".
                conString=jdbc+dataPath+fileName;
                break;          
            default:
                System.out.println("ConnectDB: Lze zadat pouze sqlite");
        }            
        return getConn();        
    }   
    
    /**
     * An SQL error is passed on to the caller. Every call opens a new connection.
     */
    private Connection getConn() throws ClassNotFoundException, SQLException {
       Connection conn = null;
        try {
            Class.forName(driverClassName);
                if (conn == null || conn.isClosed()) {
                    conn = DriverManager.getConnection(conString);
                    System.out.println("ConnectDB.connect mam con: "+jdbc+"//"+hostName+":"+portNumber);
                }
       } catch (SQLException e) {
            System.out.println("ConnectDB.connect() SQLException ERR");
            throw e;
       } catch(Exception e) {
            System.out.println("ConnectDB.connect() ERR");
            System.err.println("ERR01 ConnectDB "+sqlDB+" Server driver: "+e.getMessage());
            e.printStackTrace();
        } 
        return conn;
    }
    
}//konec ConnectDB
