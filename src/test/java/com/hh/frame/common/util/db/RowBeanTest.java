/*
 * Covers the RowBean path on PostgreSQL. RowBeanUtil generates bean source from a table.
 * MappingUtil and SqlExeUtil turn a hand-written bean of that shape into insert and update SQL.
 * Rows are then read back into beans. A second test checks the messages both mappers give when a
 * bean has nothing to write or no value for its where column.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hh.frame.common.TestDb;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RowBeanTest {

	/** 按RowBeanUtil生成的样子写的RowBean子类 */
	public static class RowbeanUser extends RowBean {
		/**
		 * Lists the bean's columns; the getters read values by index into this array, and ID sits
		 * beside id while the generated insert still names id only once.
		 */
		private String[] columnNames = { "id", "user_name", "note", "ID" };

		public RowbeanUser() {
			// Registers the column names in the constructor, before any value is set.
			super.addColumn(columnNames);
		}

		public String getUser_name() {
			return super.getValue(columnNames[1]);
		}

		public String getNote() {
			return super.getValue(columnNames[2]);
		}
	}

	@Test
	public void generatesBeansMapsThemToSqlAndReadsRowsBack() throws Exception {
		try (Connection conn = TestDb.pg()) {
			SqlExeUtil.executeUpdate(conn, "drop table if exists rowbean_user");
			SqlExeUtil.executeUpdate(conn, "create table rowbean_user (id int, user_name varchar(20), note varchar(20))");
			// One source string is generated per table name; only the first is checked.
			String code = RowBeanUtil.getRowBean(conn, "com.demo", Collections.singletonList("rowbean_user")).get(0);
			assertTrue(code, code.startsWith("package com.demo;\n\nimport com.hh.frame.common.util.db.RowBean;\n\npublic class RowbeanUser extends RowBean {\n"));
			assertTrue(code, code.contains("	private String[] columnNames={\"id\",\"user_name\",\"note\"};\n")
					&& code.contains("	public String getUser_name() {\n		return super.getValue(columnNames[1]);\n"));

			RowbeanUser bean = new RowbeanUser();
			bean.setValue("id", "7");
			// Values are set by names of any case: USER_NAME appears as user_name in the insert.
			bean.setValue("USER_NAME", "O'Neil");
			// The text null becomes an SQL null in the insert, and the quote in O'Neil is doubled.
			bean.setValue("note", "null");
			String insert = MappingUtil.insertMapping(bean, "rowbean_user");
			assertEquals("insert into rowbean_user(user_name, note, id) values('O''Neil', null, '7')", insert);
			assertEquals(insert, SqlExeUtil.insertMapping(bean, "rowbean_user"));
			SqlExeUtil.executeUpdate(conn, insert);

			bean.setValue("note", "it's");
			// where列名不分大小写
			String update = MappingUtil.updateMapping(bean, "rowbean_user", "ID");
			// The where column is left out of the set list, and its value 7 is quoted like the
			// others.
			assertEquals("update rowbean_user set user_name = 'O''Neil', note = 'it''s' where ID = '7'", update);
			assertEquals(update, SqlExeUtil.updateMapping(bean, "rowbean_user", "ID"));
			SqlExeUtil.executeUpdate(conn, update);

			// Each row comes back as a RowbeanUser whose getters read the stored values.
			List<RowbeanUser> users = SqlQueryUtil.select(conn, "select * from rowbean_user", RowbeanUser.class);
			assertEquals(1, users.size());
			assertEquals(Arrays.asList("O'Neil", "it's"), Arrays.asList(users.get(0).getUser_name(), users.get(0).getNote()));
			// selectOne with a bean class returns null when no row matches id 8.
			assertNull(SqlQueryUtil.selectOne(conn, "select * from rowbean_user where id = %d", RowbeanUser.class, 8));
			// Upper-case underscored names become capitalised camel case.
			assertEquals("RowbeanUser", RowBeanUtil.toJavaName("ROWBEAN_USER"));
		}
	}

	@Test
	public void refusesBeansWithoutValuesOrWhereValue() throws Exception {
		RowbeanUser bean = new RowbeanUser();
		// A null where column selects the insert path.
		expectRefusal(bean, null, "bean对象的属性值全部为null");
		bean.setValue("id", "1");
		// With only id set and id as the where column, nothing is left to set, so the all-null
		// message applies.
		expectRefusal(bean, "id", "bean对象的属性值全部为null");
		bean.setValue("note", "n");
		// note gives a value to set, but user_name, the where column, has none.
		expectRefusal(bean, "user_name", "where条件的列名user_name在bean对象中对应的值为空");
		// A blank where column name gets its own message.
		expectRefusal(bean, " ", "where条件列名为空");
	}

	/**
	 * Expects the same refusal message from MappingUtil, as a RuntimeException, and from
	 * SqlExeUtil, as any Exception.
	 */
	private static void expectRefusal(RowbeanUser bean, String whereColumn, String message) throws Exception {
		try {
			if (whereColumn == null) {
				MappingUtil.insertMapping(bean, "t");
			} else {
				MappingUtil.updateMapping(bean, "t", whereColumn);
			}
			fail(message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
		try {
			if (whereColumn == null) {
				SqlExeUtil.insertMapping(bean, "t");
			} else {
				SqlExeUtil.updateMapping(bean, "t", whereColumn);
			}
			fail(message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}
}
