/*
 * One create, check and drop sequence runs on two backends through DemoInitTool, whose table names
 * carry the it_ prefix. The steps depend on their order: the first drop clears leftovers from an
 * earlier run, a second create without overwrite must fail, and create with overwrite must then
 * succeed.
 */
package com.hh.frame.common.base.tab_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.tab_tool.demo.DemoInitTool;

import java.sql.Connection;

import org.junit.Test;

public class AbsInitToolTest {

	private void createCheckAndDrop(Connection conn, DBTypeEnum dbType) throws Exception {
		AbsInitTool tool = new DemoInitTool(new BaseConfig("it_", dbType));
		assertTrue(tool.toCreateSql().contains("create table it_demo_user"));
		// Dropping first lets the test rerun on a database that still holds tables from a failed
		// run.
		tool.drop(conn);
		tool.createTab(conn, false);
		assertTrue(tool.exist(conn, "it_demo_user"));
		// The upper-case name must still be found, so exist is expected to ignore case.
		assertTrue(tool.exist(conn, "IT_DEMO_ROLE"));
		try {
			tool.createTab(conn, false);
			fail("tables exist");
		} catch (Exception e) {
			// The message names it_demo_user, the first name added by addTabs.
			assertEquals("it_demo_user表格已经存在", e.getMessage());
		}
		// 覆盖时先删除再创建
		tool.createTab(conn, true);
		assertTrue(tool.exist(conn, "it_demo_role"));
		tool.drop(conn);
		assertFalse(tool.exist(conn, "it_demo_user"));
	}

	@Test
	public void createsAndDropsTablesInHsql() throws Exception {
		try (Connection conn = TestDb.hsql("inittool", false)) {
			createCheckAndDrop(conn, DBTypeEnum.hsql);
		}
	}

	@Test
	public void createsAndDropsTablesInHhdb() throws Exception {
		try (Connection conn = TestDb.hhdb()) {
			createCheckAndDrop(conn, DBTypeEnum.hhdb);
			// A BaseConfig built with no arguments is expected to render a note column of type
			// text.
			assertTrue(new DemoInitTool(new BaseConfig()).toCreateSql().contains("note text"));
		}
	}
}
