/*
 * Checks that DbUrlUtil and DriverUtil map each database type to a sample url or driver class and
 * back, and which JdbcBean field each one reads.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.JdbcBean;

import org.junit.Test;

public class DbUrlUtilTest {

	@Test
	public void looksUpSampleUrlsDriversAndTypes() {
		for (DBTypeEnum type : DBTypeEnum.values()) {
			// 每种类型的示例url都能识别回该类型
			assertEquals(type, DbUrlUtil.getDbType(DbUrlUtil.getUrl(type.name())));
		}
		// Url matching ignores case.
		assertEquals(DBTypeEnum.pgsql, DbUrlUtil.getDbType("JDBC:PostgreSQL://h:1/d"));
		assertEquals("org.postgresql.Driver", DriverUtil.getDriverClass("pgsql"));
		for (String type : DriverUtil.getDbDriverMap().keySet()) {
			// 每种类型的驱动类都能识别回该类型
			assertEquals(type, DriverUtil.getDbType(DriverUtil.getDriverClass(type)).name());
		}
		// These two driver class names must also resolve to their types.
		assertEquals(DBTypeEnum.hsql, DriverUtil.getDbType("org.hsqldb.jdbc.JDBCDriver"));
		assertEquals(DBTypeEnum.oracle, DriverUtil.getDbType("oracle.jdbc.driver.OracleDriver"));

		JdbcBean bean = new JdbcBean();
		bean.setClazz("org.postgresql.Driver");
		bean.setDbUrl("jdbc:mysql://localhost:3306/test");
		// With a pgsql driver and a mysql url, each utility reads only its own field: the url
		// gives mysql and the driver gives pgsql.
		assertEquals(DBTypeEnum.mysql, DbUrlUtil.getDbType(bean));
		assertEquals(DBTypeEnum.pgsql, DriverUtil.getDbType(bean));
		bean.setDbUrl(null);
		// A null url gives null; DbUrlUtil does not fall back to the driver class.
		assertNull(DbUrlUtil.getDbType(bean));
		assertNull(DbUrlUtil.getDbType("jdbc:unknown:x"));
		// Driver matching is case sensitive, so the lower-case name is not recognised.
		assertNull(DriverUtil.getDbType("org.postgresql.driver"));
	}

	@Test(expected = RuntimeException.class)
	public void refusesAnUnknownType() {
		// Type names are case sensitive, so PGSQL does not match pgsql.
		DbUrlUtil.getUrl("PGSQL");
	}

	@Test(expected = RuntimeException.class)
	public void refusesADriverForAnUnknownType() {
		// mongodb is a DBTypeEnum constant with no registered driver, so the lookup throws.
		DriverUtil.getDriverClass(DBTypeEnum.mongodb.name());
	}
}
