/*
 * Holds one Apache DBCP2 pool for the MySQL database named in DefDBNames. The single instance is
 * created lazily through a holder class. Callers take connections from it, and the pool itself can
 * be read or replaced.
 */
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;

public class DataSourceDBCP {
    
    private final String DBSERVER = DefDBNames.DB_SERVER();
    private final String DBPORT = DefDBNames.DB_PORT();
    private final String DBNAME = DefDBNames.DB_NAME();
    private final String DBUSER = DefDBNames.DB_USER();
    private final String DBPASS = DefDBNames.DB_PASS(); 
    private static final String DRIVER_CLASS_NAME = "com.mysql.jdbc.Driver";
    /**
     * Built from instance fields declared above it. Field initialisers run in order, so those
     * fields must stay before this one.
     */
    private final String DB_URL = 
    		"jdbc:mysql://"+DBSERVER+":"+DBPORT+"/"+DBNAME+"?useUnicode=true&characterEncoding=UTF-8";
    private static final int CONN_POOL_SIZE = 5;    
    private BasicDataSource bds = new BasicDataSource(); 
	
	private DataSourceDBCP() {	 
		bds.setDriverClassName(DRIVER_CLASS_NAME);
		bds.setUrl(DB_URL);
		bds.setUsername(DBUSER);
		bds.setPassword(DBPASS);
		// Opens five connections when the pool is first used.
		bds.setInitialSize(CONN_POOL_SIZE);
    }
	
	/**
	 * The JVM creates INSTANCE once, on the first getInstance call, and class initialisation makes
	 * that creation thread-safe.
	 */
	private static class DataSourceHolder { 
		private static final DataSourceDBCP INSTANCE = new DataSourceDBCP();
 	}
	
	public static DataSourceDBCP getInstance() {
		return DataSourceHolder.INSTANCE;
	}
	
	public Connection getConnection() throws SQLException {
		return this.bds.getConnection();
	}
	
	public BasicDataSource getBds() {
		return bds;
	}

	/**
	 * Replaces the pool that every later getConnection call uses. The old pool is not closed here.
	 */
	public void setBds(BasicDataSource bds) {
		this.bds = bds;
	}

	/**
	 * Prints the counts of borrowed and idle connections for the given pool.
	 */
	public static void printDataSourceStats(BasicDataSource dataSource) {
		final int numActive = dataSource.getNumActive();
		final int numIdle = dataSource.getNumIdle();
		System.out.println("NumActive: " + numActive);
        System.out.println("NumIdle: " + numIdle);
	}
	    
}
