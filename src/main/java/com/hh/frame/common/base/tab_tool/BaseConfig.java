/*
 * Carries the table prefix and database type that templates and existence checks use; the
 * no-argument constructor takes the TAB_PREFIX and DB_TYPE defaults, hhdb for the type.
 */
package com.hh.frame.common.base.tab_tool;

import com.hh.frame.common.base.DBTypeEnum;

/**
 * 每个工具类的基本参数
 *
 *
 */
public class BaseConfig {
	private String tabPrefix ;
	private DBTypeEnum dbType;
	
	/** 默认的表前缀 */
	private static final String TAB_PREFIX = "";
	
	/** 默认支持的数据类型 */
	private static final DBTypeEnum DB_TYPE = DBTypeEnum.hhdb;
	
	/**
	 * 默认的参数
	 * prefix:{@link #TAB_PREFIX}
	 * dbType:{@link #DB_TYPE}
	 */
	public BaseConfig() {
		this.tabPrefix = TAB_PREFIX ;
		this.dbType = DB_TYPE ;
	}
	
	/**
	 * Stores both values as given, null included.
	 */
	public BaseConfig(String tabPrefix, DBTypeEnum dbType) {
		super();
		this.tabPrefix = tabPrefix;
		this.dbType = dbType;
	}
	
	public String getTabPrefix() {
		return tabPrefix;
	}
	
	public void setTabPrefix(String dirTabPrefix) {
		this.tabPrefix = dirTabPrefix ;
	}
	
	public DBTypeEnum getDbType() {
		return dbType;
	}
	
	public void setDbType(DBTypeEnum dbType) {
		this.dbType = dbType;
	}
	

}
