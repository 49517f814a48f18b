package com.hh.frame.common.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.hh.frame.common.TestDb;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SqlExeUtilTest {

	/**
	 * LinkedHashMap keeps name before age, so the columns follow insertion order.
	 */
	private static Map<String, Object> row(String name, int age) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("name", name);
		row.put("age", age);
		return row;
	}

	private void insertsAndUpdates(Connection conn, String idColumn) throws Exception {
		SqlExeUtil.executeUpdate(conn, "drop table if exists exe_user");
		SqlExeUtil.executeUpdate(conn, "create table exe_user (id %s primary key, name varchar(20), age int)", idColumn);
		assertEquals(1, SqlExeUtil.insertOne(conn, "exe_user", row("ann", 30)));
		// Returns the generated key: 2, after ann took 1.
		assertEquals(2, SqlExeUtil.insertOneRetIntKey(conn, "exe_user", row("bob", 40)));
		// The SQL is formatted first, then its generated key 3 is returned.
		assertEquals(3, SqlExeUtil.intsertRetIntKey(conn, "insert into exe_user (name, age) values ('%s', %d)", "cid", 50));
		// A value list fills every column in table order, here with an explicit id 10 and a null
		// age.
		assertEquals(1, SqlExeUtil.insertOne(conn, "exe_user", Arrays.<Object>asList(10, "dan", null)));
		assertArrayEquals(new int[] { 1, 1 }, SqlExeUtil.insertRows(conn, "exe_user", Arrays.asList(row("eve", 20), row("fay", 21))));
		List<List<Object>> vals = new ArrayList<List<Object>>();
		vals.add(Arrays.<Object>asList(20, "gus", 60));
		vals.add(Arrays.<Object>asList(21, "hal", 61));
		assertArrayEquals(new int[] { 1, 1 }, SqlExeUtil.insertRowsVals(conn, "exe_user", vals));
		// An empty row list runs nothing and returns an empty array.
		assertEquals(0, SqlExeUtil.insertRows(conn, "exe_user", new ArrayList<Map<String, Object>>()).length);

		vals.clear();
		vals.add(Arrays.<Object>asList(1, "ann"));
		vals.add(Arrays.<Object>asList(2, "nobody"));
		// Runs once per value row: ann gains 1 to reach 31, and nobody matches no row.
		assertArrayEquals(new int[] { 1, 0 }, SqlExeUtil.executePsUpdate(conn, "update exe_user set age = age + ? where name = ?", vals));
		// Only hal has an id above 20, so each statement touches one row whichever ids eve and fay
		// got.
		assertArrayEquals(new int[] { 1, 1, 1 }, SqlExeUtil.batchExecute(conn, Arrays.asList("update exe_user set age = 0 where id > 20",
				"delete from exe_user where name = 'dan'", "update exe_user set name = 'x' where id = 21")));
		// All seven remaining rows are under 100 (ann 31, bob 40, cid 50, eve 20, fay 21, gus 60,
		// x 0), and each then gains 1.
		assertEquals(7, SqlExeUtil.executeUpdate(conn, "update exe_user set age = age + 1 where age < %d", 100));
		assertEquals(Arrays.asList("ann:32", "bob:41", "cid:51", "eve:21", "fay:22", "gus:61", "x:1"),
				SqlQueryUtil.selectOneColumn(conn, "select concat(name, ':', age) from exe_user order by name"));
	}

	@Test
	public void executesOnPostgresql() throws Exception {
		try (Connection conn = TestDb.pg()) {
			insertsAndUpdates(conn, "serial");
		}
	}

	@Test
	public void executesOnMariadb() throws Exception {
		try (Connection conn = TestDb.mysql()) {
			insertsAndUpdates(conn, "int auto_increment");
		}
	}
}
