/*
 * Runs an Oracle query and returns the result as lists of strings, with the first list holding the
 * column labels. When a row window is wanted, the query is wrapped in nested ROWNUM subqueries.
 * selectData formats the SQL with its parameters and wraps it through toPageSql when offset is
 * non-negative. Cells of any column whose type name appears in skipTypes are replaced by a
 * placeholder, and the added row-number column is removed at the end.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.util.ListUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 针对oracle的数据库分页工具类
 *
 */
public class OraPageUtil extends SqlUtil {

	/**
	 * 指定查询行范围(主要用于表结果比较大的情况)
	 * 
	 * @param conn
	 * @param sql
	 *            不包含行号范围部分的语句
	 * @param skipTypes
	 *            需跳过的列名类型(解决对应列数据过大的问题)
	 * @param offset
	 *            查询起始行(从0开始)
	 * @param limit
	 *            要查询的最大行数
	 * @param params
	 *            占位符对应参数
	 * @return 第一行为列名列表
	 * @throws SQLException
	 */
	public static List<List<String>> selectData(Connection conn, String sql,
			List<String> skipTypes, int offset, int limit, Object... params)
			throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		sql = SqlUtil.formatSql(sql, params);
		List<List<String>> results = new ArrayList<List<String>>();
		// A negative offset turns paging off: the SQL runs unwrapped and no column is removed
		// afterwards.
		if (offset >= 0) {
			sql = toPageSql(sql, offset, limit);
		}
		Map<Integer, String> skipMap = new HashMap<Integer, String>();
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			List<String> columnList = new ArrayList<String>();

			ResultSetMetaData rsmd = rs.getMetaData();
			// JDBC columns are 1-based while skipMap keys are 0-based list positions, hence i + 1
			// in every metadata and getString call.
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(rsmd.getColumnLabel(i + 1));
				if (skipTypes != null) {
					for (String type : skipTypes) {
						String t = rsmd.getColumnTypeName(i + 1);
						if (type.equals(t)) {
							skipMap.put(i, type);
						}
					}
				}
			}
			results.add(columnList);

			while (rs.next()) {
				List<String> rowList = new ArrayList<String>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					if (skipMap.keySet().contains(i)) {
						// A skipped column is never read from the result set; its cell holds the
						// type name in angle brackets, for example "<BLOB>" when "BLOB" is listed.
						rowList.add("<" + skipMap.get(i) + ">");
					} else {
						rowList.add(rs.getString(i + 1));
					}
				}
				results.add(rowList);
			}
			// 移除(生成时添加在第一列的)行号列
			Set<Integer> set = new HashSet<Integer>();
			set.add(1);
			// The removal runs only when the SQL was wrapped, because only then does the RN column
			// exist in every row, the header row included.
			if (offset >= 0) {
				ListUtil.removeCols(results, set);
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * 将原始查询语句进行包装,实现获取指定分页的功能
	 * 
	 * @param sql
	 * @param offset
	 * @param limit
	 * @return
	 */
	private static String toPageSql(String sql, int offset, int limit) {
		// Worked example: offset 20 and limit 10 give an inner ROWNUM <= 30 and an outer RN > 20,
		// which keeps result rows 21 to 30; limit 0 yields no rows.
		return String
				.format("SELECT * FROM  ( SELECT ROWNUM RN , A.* FROM (%s) A  WHERE ROWNUM <= %d) WHERE RN > %d",
						sql, offset + limit, offset);
	}

}
