/*
 * Maps each database type name to its JDBC driver class name, and maps a driver class name back to
 * its type. The reverse lookup covers the same seven drivers as the map; mongodb has no driver
 * entry here, so getDriverClass throws for it.
 */
package com.hh.frame.common.util;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.JdbcBean;

import java.util.HashMap;
import java.util.Map;

public class DriverUtil {
	/**
	 * Filled once in the static block and returned as-is by getDbDriverMap, so callers share and
	 * can change this one HashMap.
	 */
	private static final Map<String,String> driverMap = new HashMap<String,String> ();
	
	static {
		driverMap.put(DBTypeEnum.db2.name(), "com.ibm.db2.jcc.DB2Driver");
		driverMap.put(DBTypeEnum.hhdb.name(), "org.hhdbsql.Driver");
		driverMap.put(DBTypeEnum.hsql.name(), "org.hsqldb.jdbc.JDBCDriver");
		driverMap.put(DBTypeEnum.mysql.name(), "com.mysql.jdbc.Driver");
		driverMap.put(DBTypeEnum.oracle.name(), "oracle.jdbc.driver.OracleDriver");
		driverMap.put(DBTypeEnum.pgsql.name(), "org.postgresql.Driver");
		driverMap.put(DBTypeEnum.sqlserver.name(), "com.microsoft.sqlserver.jdbc.SQLServerDriver");
	}
	
	public static Map<String,String> getDbDriverMap(){
		return driverMap;
	}
	
	/**
	 * Keys are enum constant names such as "pgsql"; any other key, including null, throws a
	 * RuntimeException.
	 */
	public static String getDriverClass(String dbType){
		if(driverMap.containsKey(dbType)){
			return driverMap.get(dbType);
		} else {
			throw new RuntimeException(dbType+"不支持");
		}
	}
	
	/**
	 * Matching is exact and case-sensitive on the full class name; null or an unlisted driver
	 * returns null.
	 */
	public static DBTypeEnum getDbType(String drvName){
		if("oracle.jdbc.driver.OracleDriver".equals(drvName)){
			return DBTypeEnum.oracle;
		} else if("org.hhdbsql.Driver".equals(drvName)){
			return DBTypeEnum.hhdb;
		} else if("com.mysql.jdbc.Driver".equals(drvName)){
			return DBTypeEnum.mysql;
		} else if("com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(drvName)){
			return DBTypeEnum.sqlserver;
		} else if("org.postgresql.Driver".equals(drvName)){
			return DBTypeEnum.pgsql;
		} else if("com.ibm.db2.jcc.DB2Driver".equals(drvName)){
			return DBTypeEnum.db2;
		} else if("org.hsqldb.jdbc.JDBCDriver".equals(drvName)){
			return DBTypeEnum.hsql;
		} else {
			return null;
		}
	}
	
	public static DBTypeEnum getDbType(JdbcBean jdbcBean) {
		// The driver class name read from the bean decides the type; a bean with no class name
		// gives null.
		if (jdbcBean.getClazz() != null) {
			return DriverUtil.getDbType(jdbcBean.getClazz());
		} else {
			return null;
		}
	}
}
