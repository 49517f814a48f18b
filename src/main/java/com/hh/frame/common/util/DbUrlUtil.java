/*
 * Maps each database type name to a sample localhost connection URL, and maps a URL back to its
 * type by its scheme prefix. getUrl keys on the enum constant's name() string, while getDbType
 * inspects the URL itself; for all eight stored URLs the prefix check returns the type they are
 * stored under.
 */
package com.hh.frame.common.util;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.JdbcBean;

import java.util.HashMap;
import java.util.Map;

public class DbUrlUtil {
	/**
	 * Filled once in the static block; getDbUrlMap hands out this same HashMap, so anything a
	 * caller puts into it changes what getUrl returns for every later caller.
	 */
	private static final Map<String,String> dburlMap = new HashMap<String,String> ();
	static {
		dburlMap.put(DBTypeEnum.db2.name(), "jdbc:db2://localhost:50000/SAMPLE");
		dburlMap.put(DBTypeEnum.hhdb.name(), "jdbc:hhdbsql://localhost:1432/hhdb");
		dburlMap.put(DBTypeEnum.hsql.name(), "jdbc:hsqldb:hsql://localhost:9001/testDbName");
		dburlMap.put(DBTypeEnum.mysql.name(), "jdbc:mysql://localhost:3306/mysql?zeroDateTimeBehavior=convertToNull&rewriteBatchedStatements=true&useCursorFetch=true");
		dburlMap.put(DBTypeEnum.oracle.name(), "jdbc:oracle:thin:@localhost:1521/orcl");
		dburlMap.put(DBTypeEnum.pgsql.name(), "jdbc:postgresql://localhost:5432/postgres");
		dburlMap.put(DBTypeEnum.sqlserver.name(), "jdbc:sqlserver://localhost:1433;DatabaseName=dbname");
		
		dburlMap.put(DBTypeEnum.mongodb.name(), "mongodb://localhost:27017/dbname");
	}
	
	public static Map<String,String> getDbUrlMap(){
		return dburlMap;
	}
	
	/**
	 * The key must equal the constant name exactly, e.g. "mysql"; "MySQL", an unknown name or null
	 * throws a RuntimeException whose message starts with the given value.
	 */
	public static String getUrl(String dbType){
		if(dburlMap.containsKey(dbType)){
			return dburlMap.get(dbType);
		} else {
			throw new RuntimeException(dbType+"不支持");
		}
	}
	
	public static DBTypeEnum getDbType(String url){
		if(url==null){
			return null;
		} else if(url.toLowerCase().startsWith("jdbc:oracle:")){
			return DBTypeEnum.oracle;
		} else if(url.toLowerCase().startsWith("jdbc:hhdbsql:")){
			return DBTypeEnum.hhdb;
		} else if(url.toLowerCase().startsWith("jdbc:mysql:")){
			return DBTypeEnum.mysql;
		} else if(url.toLowerCase().startsWith("jdbc:sqlserver:")){
			return DBTypeEnum.sqlserver;
		} else if(url.toLowerCase().startsWith("jdbc:postgresql:")){
			return DBTypeEnum.pgsql;
		} else if(url.toLowerCase().startsWith("jdbc:db2:")){
			return DBTypeEnum.db2;
		} else if(url.toLowerCase().startsWith("jdbc:hsqldb:")){
			return DBTypeEnum.hsql;
		} else if(url.toLowerCase().startsWith("mongodb:")){
			return DBTypeEnum.mongodb;
		} else {
			return null;
		}
	}

	/**
	 * The value passed to the URL parser here is the bean's getDbUrl value.
	 */
	public static DBTypeEnum getDbType(JdbcBean jdbcBean) {
		// The bean itself must not be null; a null URL inside it gives null, just as the String
		// overload would.
		if (jdbcBean.getDbUrl() != null) {
			return DbUrlUtil.getDbType(jdbcBean.getDbUrl());
		} else {
			return null;
		}
	}
}
