/*
 * Checks SqlQueryUtil's result shapes on a three-row PostgreSQL table with a quoted mixed-case
 * column. These include maps, string maps, and string and object tables with header and type rows.
 * It also covers first-N-row reads, single columns, counts and existence tests. One connection is
 * opened and the table rebuilt once before all tests, then closed after them.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hh.frame.common.TestDb;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlQueryUtilTest {
	/**
	 * Shared by every test; the tests only read, so they don't depend on each other's order.
	 */
	private static Connection conn;

	@BeforeClass
	public static void createTable() throws Exception {
		conn = TestDb.pg();
		// Dropping first lets a table left by an earlier run not block creation; only ann gets a
		// born value.
		SqlExeUtil.batchExecute(conn, Arrays.asList("drop table if exists query_user",
				"create table query_user (id int, \"Name\" varchar(20), born timestamp)",
				"insert into query_user values (1, 'ann', '2020-01-02 03:04:05'), (2, 'bob', null), (3, 'cid', null)"));
	}

	@AfterClass
	public static void close() throws Exception {
		ConnUtil.close(conn);
	}

	@Test
	public void selectsMapsListsAndObjects() throws Exception {
		String sql = "select id, \"Name\", born from query_user where id < %d order by id";
		// %d is filled with 3, giving ids 1 and 2.
		List<Map<String, Object>> maps = SqlQueryUtil.select(conn, sql, 3);
		assertEquals(2, maps.size());
		// Column values keep their Java type, here an Integer for id.
		assertEquals(1, maps.get(0).get("id"));
		// timestamp列取字符串
		assertEquals("2020-01-02 03:04:05", maps.get(0).get("born"));
		// With true, keys keep the column's case, so Name stays as written.
		assertTrue(SqlQueryUtil.select(true, conn, sql, 3).get(1).containsKey("Name"));

		Map<String, String> bob = new HashMap<String, String>();
		bob.put("id", "2");
		bob.put("name", "bob");
		bob.put("born", null);
		// String maps lower-case the keys and keep a null born as null.
		assertEquals(bob, SqlQueryUtil.selectStrMapList(conn, sql, 3).get(1));
		assertEquals(bob, SqlQueryUtil.selectOneStrMap(conn, "select * from query_user where id = 2"));
		assertEquals("bob", SqlQueryUtil.selectOne(conn, "select * from query_user where id = 2").get("name"));
		// No matching row gives an empty map, not null.
		assertTrue(SqlQueryUtil.selectOne(conn, "select * from query_user where id = 9").isEmpty());

		// With true the header row keeps Name's case, and every value is a string.
		assertEquals(Arrays.asList(Arrays.asList("id", "Name"), Arrays.asList("1", "ann"), Arrays.asList("2", "bob"), Arrays.asList("3", "cid")),
				SqlQueryUtil.selectStrList(true, conn, "select id, \"Name\" from query_user order by id"));
		// The second row holds PostgreSQL type names, and the header is lower-cased.
		assertEquals(Arrays.asList(Arrays.asList("id", "name"), Arrays.asList("int4", "varchar"), Arrays.asList("1", "ann")),
				SqlQueryUtil.selectStrListWithType(conn, "select id, \"Name\" from query_user where id = 1"));
		// Values keep their Java types below the header row.
		assertEquals(Arrays.asList(Arrays.<Object>asList("id"), Arrays.<Object>asList(1), Arrays.<Object>asList(2)),
				SqlQueryUtil.selectList(conn, "select id from query_user where id < 3 order by id"));
		assertEquals(Arrays.asList(Arrays.<Object>asList("id"), Arrays.<Object>asList("int4"), Arrays.<Object>asList(3)),
				SqlQueryUtil.selectColumnAndDataList(conn, "select id from query_user where id = 3"));
	}

	@Test
	public void selectsFirstLinesOneRowOneColumnAndCounts() throws Exception {
		String sql = "select id from query_user order by id";
		// A limit of 2 gives the header plus the first two rows, and 0 gives the header alone.
		assertEquals(Arrays.asList(Arrays.asList("id"), Arrays.asList("1"), Arrays.asList("2")), SqlQueryUtil.selectLinesStrList(false, conn, sql, 2));
		assertEquals(Collections.singletonList(Arrays.asList("id")), SqlQueryUtil.selectLinesStrList(false, conn, sql, 0));
		assertEquals(Arrays.asList(Arrays.asList("id"), Arrays.asList("1")), SqlQueryUtil.selectColumnNameAndOneRowData(false, conn, sql));
		// When no row matches, the data row is an empty list.
		assertEquals(Arrays.asList(Arrays.asList("id"), Collections.emptyList()),
				SqlQueryUtil.selectColumnNameAndOneRowData(false, conn, "select id from query_user where id > 9"));
		assertEquals(Arrays.asList("1", "2", "3"), SqlQueryUtil.selectOneColumn(conn, sql));
		// Counts the rows the query returns: 3.
		assertEquals(3, SqlQueryUtil.getCountSql(conn, sql));
		// The long variant formats the query first; only bob matches.
		assertEquals(1L, SqlQueryUtil.getLongCountSql(conn, "select * from query_user where \"Name\" = '%s'", "bob"));
		assertTrue(SqlQueryUtil.existData(conn, "select * from query_user where born is not null"));
		// Format arguments work for existData too.
		assertFalse(SqlQueryUtil.existData(conn, "select * from query_user where id = %d", 9));
	}
}
