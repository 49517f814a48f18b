/*
 * Checks AbsTabTool's row and table operations on a PostgreSQL table whose serial id makes the
 * sequence state visible. The table is recreated first, so ids start at 1, and each step builds on
 * the ids left by the one before.
 */
package com.hh.frame.common.base.tab_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;

import java.sql.Connection;

import org.junit.Test;

public class AbsTabToolTest {

	/** 调用方写的单表工具 */
	private static class UserTool extends AbsTabTool {
		UserTool() {
			// The subclass supplies only the table name.
			tableName = "tabtool_user";
		}
	}

	private static void insert(Connection conn, int rows) throws Exception {
		for (int i = 0; i < rows; i++) {
			// executeUpdate fills %d from its extra argument, giving names u0, u1 and so on.
			SqlExeUtil.executeUpdate(conn, "insert into tabtool_user (name) values ('u%d')", i);
		}
	}

	@Test
	public void checksDeletesTruncatesAndRestartsTheSequence() throws Exception {
		UserTool tool = new UserTool();
		try (Connection conn = TestDb.pg()) {
			SqlExeUtil.executeUpdate(conn, "drop table if exists tabtool_user");
			SqlExeUtil.executeUpdate(conn, "create table tabtool_user (id serial primary key, name varchar(10))");
			insert(conn, 3);
			// Three inserts give ids 1 to 3; id 2 is the row deleted next.
			assertTrue(tool.exist(conn, 2));
			tool.delete(conn, 2);
			assertFalse(tool.exist(conn, 2));
			assertTrue(tool.exist(conn, 3));

			// Deleting all data leaves the sequence as it was, so the next insert gets id 4, not
			// 1.
			tool.deleteAllData(conn);
			assertEquals(0, SqlQueryUtil.getCountSql(conn, "select * from %s", tool.getTabName()));
			insert(conn, 1);
			assertTrue(tool.exist(conn, 4));
			tool.deleteAll(conn);
			// Only after restartSeq does a new row get id 1 again.
			tool.restartSeq(conn, "id");
			insert(conn, 1);
			assertEquals("1", SqlQueryUtil.selectOneColumn(conn, "select id from tabtool_user").get(0));
		}
	}
}
