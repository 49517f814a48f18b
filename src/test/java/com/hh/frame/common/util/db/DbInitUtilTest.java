/*
 * Runs DbInitUtil against PostgreSQL with an XML file holding a drop section and an init section
 * of SQL statements. It covers overwriting, refusal and dropping. It also checks that a JdbcBean
 * read from a parameter XML file opens a working connection.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.base.JdbcBean;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbInitUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The init statements run in order: create, insert with age 20, then update to 21, so reading
	 * 21 shows every statement ran.
	 */
	private static final String INIT_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<db-init>\n"
			+ "  <drop><sql>drop table if exists dbinit_a</sql></drop>\n"
			+ "  <init>\n    <sql>create table dbinit_a (id varchar(18), name varchar(20), age integer)</sql>\n"
			+ "    <sql>insert into dbinit_a values ('1', '张三', 20)</sql>\n"
			+ "    <sql>update dbinit_a set age = 21 where id = '1'</sql>\n  </init>\n</db-init>\n";

	@Test
	public void initsDropsAndOverwrites() throws Exception {
		File xml = tmp.newFile("init.xml");
		FileUtils.writeStringToFile(xml, INIT_XML, "UTF-8");
		try (Connection conn = TestDb.pg()) {
			DbInitUtil.initDbData(conn, xml.getPath(), true);
			assertEquals("21", SqlQueryUtil.selectOneStrMap(conn, "select age from dbinit_a where name = '张三'").get("age"));
			// 覆盖时先执行drop, 再初始化
			DbInitUtil.initDbData(conn, xml.getPath(), true);
			// After the second overwriting run the table holds one row, not two, since it was
			// dropped and recreated.
			assertEquals(1, SqlQueryUtil.getCountSql(conn, "select * from dbinit_a"));
			try {
				// Without overwrite the drop section is skipped, so create table fails on the
				// existing table.
				DbInitUtil.initDbData(conn, xml.getPath(), false);
				fail("the table exists");
			} catch (SQLException e) {
				// The failure leaves the existing single row in place.
				assertEquals(1, SqlQueryUtil.getCountSql(conn, "select * from dbinit_a"));
			}
			DbInitUtil.dropDbdata(conn, xml.getPath());
			// pg_tables has no row for the name once dropDbdata runs the drop section alone.
			assertFalse(SqlQueryUtil.existData(conn, "select * from pg_tables where tablename = 'dbinit_a'"));
		}
	}

	@Test
	public void readsAJdbcBean() throws Exception {
		File xml = tmp.newFile("jdbc.xml");
		FileUtils.writeStringToFile(xml, "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<jdbc>\n"
				+ "  <parameter key=\"clazz\">org.postgresql.Driver</parameter>\n"
				+ "  <parameter key=\"dbUrl\">" + ConnUtil.toPgUrl(TestDb.PG_HOST, TestDb.PG_PORT, TestDb.PG_DB, null) + "</parameter>\n"
				+ "  <parameter key=\"user\">" + TestDb.PG_USER + "</parameter>\n"
				+ "  <parameter key=\"password\">" + TestDb.PG_PASSWORD + "</parameter>\n"
				+ "  <parameter key=\"schema\"></parameter>\n</jdbc>\n", "UTF-8");
		JdbcBean bean = DbInitUtil.getJdbcBean(xml.getPath());
		assertEquals("org.postgresql.Driver", bean.getClazz());
		// An empty parameter element reads as an empty string, not null.
		assertEquals("", bean.getSchema());
		try (Connection conn = ConnUtil.getConn(bean)) {
			// current_user confirms the bean's user and password were the ones used.
			assertEquals(TestDb.PG_USER, SqlQueryUtil.selectOneColumn(conn, "select current_user").get(0));
		}
	}
}
