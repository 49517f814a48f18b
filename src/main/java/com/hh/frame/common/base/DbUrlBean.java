/*
 * Collects default connection URLs, one per DBTypeEnum value, each pointing at localhost on that
 * database's usual port.
 */
package com.hh.frame.common.base;

/**
 * 所有的jdbc连接字符串收集放在这里
 */
public class DbUrlBean {
	public static final String ORA_URL = "jdbc:oracle:thin:@localhost:1521/orcl";
	public static final String HHDB_URL = "jdbc:hhdbsql://localhost:1432/hhdb";
	public static final String HSQL_URL = "jdbc:hsqldb:hsql://localhost:9001/testDbName";
	/**
	 * Connector/J options: zero dates are read as null, batches are rewritten into multi-row
	 * statements, and results are fetched through a server cursor.
	 */
	public static final String MYSQL_URL = "jdbc:mysql://localhost:3306/mysql?zeroDateTimeBehavior=convertToNull&rewriteBatchedStatements=true&useCursorFetch=true";
	public static final String PG_URL = "jdbc:postgresql://localhost:5432/postgres";
	public static final String SQLSERVER_URL = "jdbc:sqlserver://localhost:1433;DatabaseName=dbname";
	public static final String DB2_URL = "jdbc:db2://localhost:50000/SAMPLE";
	public static final String MONGODB_URL = "mongodb://localhost:27017/dbname";
	
}
