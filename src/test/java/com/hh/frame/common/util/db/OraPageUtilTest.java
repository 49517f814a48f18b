/*
 * Pages through an HSQLDB table with OraPageUtil.selectData. It expects a header row of upper-case
 * column names, then the data rows, with no extra row-number column.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;

import com.hh.frame.common.TestDb;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OraPageUtilTest {

	@Test
	public void selectsPagesWithoutTheRowNumberColumn() throws Exception {
		try (Connection conn = TestDb.hsql("orapage", true)) {
			// The table uses the Oracle type names number, varchar2 and blob, which this
			// connection must accept.
			SqlExeUtil.executeUpdate(conn, "create table page_t (id number(4), name varchar2(10), data blob)");
			for (int i = 1; i <= 7; i++) {
				SqlExeUtil.executeUpdate(conn, "insert into page_t values (%d, 'n%d', null)", i, i);
			}
			String sql = "select id, name from page_t order by id";
			// Offset 0 and size 3 give the header and ids 1 to 3; null lists no skipped column
			// types.
			List<List<String>> page = OraPageUtil.selectData(conn, sql, null, 0, 3);
			assertEquals(Arrays.asList(Arrays.asList("ID", "NAME"), Arrays.asList("1", "n1"),
					Arrays.asList("2", "n2"), Arrays.asList("3", "n3")), page);
			// Offset counts skipped rows, so offset 3 and size 3 return ids 4 to 6 after the
			// header, four rows in all.
			page = OraPageUtil.selectData(conn, sql, null, 3, 3);
			assertEquals(Arrays.asList("4", "n4"), page.get(1));
			assertEquals(Arrays.asList("6", "n6"), page.get(3));
			assertEquals(4, page.size());

			// 跳过的列类型以<类型名>代替, offset小于0时不分页
			page = OraPageUtil.selectData(conn, "select id, data from page_t where id < %d order by id", Arrays.asList("BLOB"), -1, 0, 3);
			assertEquals(Arrays.asList(Arrays.asList("ID", "DATA"), Arrays.asList("1", "<BLOB>"), Arrays.asList("2", "<BLOB>")), page);
		}
	}
}
