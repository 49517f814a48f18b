/*
 * Plain mutable holder for JDBC connection settings with no validation, so each field stays null
 * until its setter is called.
 */
package com.hh.frame.common.base;

/**
 * jdbc连接参数:驱动类、连接url、用户名、密码、模式名
 */
public class JdbcBean {
	/** 驱动类 */
	private String clazz;
	/**
	 * DbUrlUtilTest derives the database type from this url separately from clazz, so the two can
	 * disagree without either setter noticing.
	 */
	private String dbUrl;
	private String user;
	private String password;
	private String schema;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
