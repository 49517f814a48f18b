/*
 * Connection settings are read once from environment variables at class load, with local defaults,
 * and each backend has its own factory method. pg and hhdb share the PostgreSQL settings; hhdb
 * also runs stubs/hh_tables.sql on the new connection before returning it. hsql needs no server.
 */
package com.hh.frame.common;

import com.hh.frame.common.util.db.ConnUtil;
import com.hh.frame.common.util.db.SqlExeUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 测试用的数据库连接, 参数取自环境变量, 默认指向本机
 */
public class TestDb {
	public static final String PG_HOST = env("PGHOST", "localhost");
	/**
	 * These fields initialise statically, so a non-numeric PGPORT or MYSQL_PORT stops the class
	 * from loading, and every test that touches it then fails.
	 */
	public static final int PG_PORT = Integer.parseInt(env("PGPORT", "5432"));
	public static final String PG_DB = env("PGDATABASE", "test");
	public static final String PG_USER = env("PGUSER", "postgres");
	public static final String PG_PASSWORD = env("PGPASSWORD", "");
	public static final String MYSQL_HOST = env("MYSQL_HOST", "localhost");
	public static final int MYSQL_PORT = Integer.parseInt(env("MYSQL_PORT", "3306"));
	public static final String MYSQL_DB = env("MYSQL_DATABASE", "test");
	public static final String MYSQL_USER = env("MYSQL_USER", "root");
	public static final String MYSQL_PASSWORD = env("MYSQL_PASSWORD", "");

	/**
	 * A variable that is set but blank counts as unset.
	 */
	private static String env(String key, String def) {
		String v = System.getenv(key);
		return v == null || v.isEmpty() ? def : v;
	}

	public static Connection pg() throws Exception {
		return ConnUtil.getPgConn(PG_HOST, PG_PORT, PG_DB, PG_USER, PG_PASSWORD);
	}

	/** PostgreSQL through the stubs/ HHDB driver, with the hh_tables view of stubs/hh_tables.sql */
	public static Connection hhdb() throws Exception {
		Connection conn = ConnUtil.getHHdbConn(PG_HOST, PG_PORT, PG_DB, PG_USER, PG_PASSWORD);
		// The script path is relative to the working directory, so hhdb tests must run from the
		// project root. The file is read as UTF-8 and sent as a single update.
		SqlExeUtil.executeUpdate(conn, new String(Files.readAllBytes(new File("stubs/hh_tables.sql").toPath()), StandardCharsets.UTF_8));
		return conn;
	}

	public static Connection mysql() throws Exception {
		return ConnUtil.getMysqlConn(MYSQL_HOST, MYSQL_PORT, MYSQL_DB, MYSQL_USER, MYSQL_PASSWORD);
	}

	/** HSQLDB in memory; oracle=true turns on Oracle syntax mode, the stand-in for Oracle */
	public static Connection hsql(String name, boolean oracle) throws Exception {
		// Calls with the same name reach the same in-memory database. oracle=true appends
		// sql.syntax_ora=true, HSQLDB's Oracle syntax mode, and SA with an empty password is
		// HSQLDB's default account.
		return DriverManager.getConnection("jdbc:hsqldb:mem:" + name + (oracle ? ";sql.syntax_ora=true" : ""), "SA", "");
	}
}
