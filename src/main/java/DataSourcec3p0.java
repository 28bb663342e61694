/*
 * Configures a c3p0 pool for the MySQL database named in DefDBNames. getInstance creates the first
 * instance, and the constructor stores the pool in a static field. getConnection borrows from it,
 * and shutdownDataSource closes it for all callers. Setup errors are only printed, so the pool may
 * be left partly configured.
 */
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class DataSourcec3p0 {
    
    public static DataSourcec3p0 datasource;

    /**
     * Static and shared by all instances. Each call to the public constructor replaces it with a
     * new pool.
     */
    private static ComboPooledDataSource cpds;

	public DataSourcec3p0() {
        try {
            cpds = new ComboPooledDataSource();
            cpds.setDriverClass("com.mysql.jdbc.Driver");
            cpds.setJdbcUrl("jdbc:mysql://"+DefDBNames.DB_SERVER()+":"+DefDBNames.DB_PORT()
            		       +"/"+DefDBNames.DB_NAME()+"?useUnicode=true&characterEncoding=UTF-8");
            cpds.setUser(DefDBNames.DB_USER());
            cpds.setPassword(DefDBNames.DB_PASS());

            // the settings below are optional -- c3p0 can work with defaults
            cpds.setInitialPoolSize(5);	
            cpds.setMinPoolSize(5);                                     
            cpds.setAcquireIncrement(2);            
            cpds.setMaxPoolSize(20);
            cpds.setMaxStatements(180); // 180 prepared statements will be cached for the entire DataSource
            // Connection age and idle time are in seconds, so each connection is retired after 60
            // seconds.
            cpds.setMaxConnectionAge(60);
            // Each connection is tested when it is returned and when it is borrowed, and idle
            // connections are tested every 30 seconds.
            cpds.setTestConnectionOnCheckin(true);
            cpds.setTestConnectionOnCheckout(true);
            cpds.setIdleConnectionTestPeriod(30);
            
            cpds.setMaxIdleTime(60);
        } catch (Exception e) {
        	System.out.println("DataSourcec3p0.DataSourcec3p0() ERR connection pool");
            e.printStackTrace();
        }
    }
	
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static DataSourcec3p0 getInstance() 
            throws IOException, SQLException, PropertyVetoException {
       if (datasource == null) {
           datasource = new DataSourcec3p0();
           return datasource;
       } else {
           return datasource;
       }
    }

    public Connection getConnection() throws SQLException {
       return cpds.getConnection();
    }

    public static void shutdownDataSource() throws SQLException {
       cpds.close();
    }

}
