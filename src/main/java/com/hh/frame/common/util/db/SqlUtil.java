/*
 * Helpers shared by the SQL utilities for building statement text and releasing JDBC resources.
 */
package com.hh.frame.common.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>
 * 描述：sql工具基类
 * </p>
 */
public class SqlUtil {

	/**
	 * 有参数时按String.format格式化sql,没有参数时原样返回
	 */
	public static String formatSql(String sql, Object... params) {
		// Without parameters the text is never passed to String.format, so a literal % in plain
		// SQL is safe; once parameters are given, a like pattern such as '%a' must be written as
		// %%.
		if (params == null || params.length == 0) {
			return sql;
		}
		return String.format(sql, params);
	}

	/**
	 * 关闭不为null的结果集和语句
	 */
	public static void close(ResultSet rs, Statement stat) throws SQLException {
		// The nested finally closes the statement even when closing the result set throws; that
		// exception still propagates afterwards.
		try {
			if (rs != null) {
				rs.close();
			}
		} finally {
			if (stat != null) {
				stat.close();
			}
		}
	}
}
