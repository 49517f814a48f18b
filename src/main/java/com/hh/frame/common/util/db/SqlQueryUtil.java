/*
 * Runs SQL over a caller-supplied JDBC connection and copies the result set into maps, string or
 * object grids, or RowBean subclasses. Each query method first merges the SQL with its params
 * through the inherited formatSql, prepares the merged text as a plain statement, reads rows, and
 * calls close(rs, ps) in finally; the connection itself is never passed to close. Column keys and
 * header rows all come from lookupColumnName, so the matchcase flag decides whether names keep the
 * driver's case or are lowercased, and every overload without the flag passes false. The count
 * helpers wrap the merged SQL in an outer count query.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.util.LM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlQueryUtil extends SqlUtil {

	public static List<Map<String, Object>> select(Connection conn, String formatSql, Object... params) throws SQLException {
		return select(false, conn, formatSql, params);
	}

	/**
	 * One map per row, built by getMap, so values keep their JDBC object types except timestamp
	 * columns; an empty result gives an empty list, not null.
	 */
	public static List<Map<String, Object>> select(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		// params are merged into the text here, so the statement is prepared with no bind
		// parameters and nothing is set on ps later.
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				results.add(getMap(rs, matchcase));
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}
	public static List<Map<String, String>> selectStrMapList(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectStrMapList(false, conn, formatSql, params);
	}

	/**
	 * Same loop as select, but getStrMap reads every value with getString and keeps column order
	 * in a LinkedHashMap.
	 */
	public static List<Map<String, String>> selectStrMapList(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				results.add(getStrMap(rs, matchcase));
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Each row becomes a fresh instance of classFile through getRowBean, so classFile needs an
	 * accessible no-argument constructor or newInstance throws.
	 */
	public static <T extends RowBean> List<T> select(boolean matchcase, Connection conn, String formatSql, Class<T> classFile, Object... params) throws InstantiationException, IllegalAccessException,
			SQLException {
		List<T> reslut = new ArrayList<T>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				reslut.add(getRowBean(classFile, rs, matchcase));
			}
		} finally {
			close(rs, ps);
		}
		return reslut;
	}

	public static <T extends RowBean> List<T> select(Connection conn, String formatSql, Class<T> classFile, Object... params) throws InstantiationException, IllegalAccessException, SQLException {
		return select(false, conn, formatSql, classFile, params);
	}

	/**
	 * Result is always two entries: the header row of column names, then the first data row, or an
	 * empty list when the query returns nothing; later rows are never read.
	 */
	public static List<List<String>> selectColumnNameAndOneRowData(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<String>> results = new ArrayList<List<String>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			List<String> columnList = new ArrayList<String>();
			ResultSetMetaData rsmd = rs.getMetaData();
			// JDBC columns are 1-based, so loop index i maps to column i + 1.
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
			}
			results.add(columnList);
			if (rs.next()) {
				List<String> rowList = new ArrayList<String>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					rowList.add(rs.getString(i + 1));
				}
				results.add(rowList);
				return results;
			} else {
				// Only the header has been added at this point, so the empty row list keeps the
				// two-entry shape callers rely on.
				if (results.size() == 1) {
					results.add(new ArrayList<>(columnList.size()));
				}
				return results;
			}
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Passing -1 as lines makes selectLinesStrList read every row.
	 */
	public static List<List<String>> selectStrList(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		return selectLinesStrList(matchcase, conn, formatSql, -1, params);
	}

	/**
	 * 查询指定行数据
	 */
	public static List<List<String>> selectLinesStrList(boolean matchcase, Connection conn, String formatSql, int lines, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<String>> results = new ArrayList<List<String>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			List<String> columnList = new ArrayList<String>();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
			}
			results.add(columnList);
			// lines == 0 returns only the header row without moving the cursor.
			if (lines == 0) {
				return results;
			}
			// curCount is the 1-based number of the next row to keep; with lines = 2, rows 1 and 2
			// are added, curCount reaches 3, and the third row fails 2 >= 3 and breaks, so the
			// cursor has advanced one row past the last kept one.
			int curCount = 1;
			while (rs.next()) {
				// Any negative lines value means no limit.
				if (lines <= 0 || lines >= curCount) {
					List<String> rowList = new ArrayList<String>(columnList.size());
					for (int i = 0; i < columnList.size(); i++) {
						rowList.add(rs.getString(i + 1));
					}
					results.add(rowList);
					curCount++;
				} else {
					break;
				}
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	public static List<List<String>> selectStrList(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectStrList(false, conn, formatSql, params);
	}

	/**
	 * Row 0 holds column names, row 1 the driver's type names, and data rows follow as strings, so
	 * an empty result still yields two entries.
	 */
	public static List<List<String>> selectStrListWithType(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<String>> results = new ArrayList<List<String>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			List<String> columnList = new ArrayList<String>();
			List<String> typeList = new ArrayList<String>();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
				typeList.add(rsmd.getColumnTypeName(i + 1));
			}
			results.add(columnList);
			results.add(typeList);
			while (rs.next()) {
				List<String> rowList = new ArrayList<String>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					rowList.add(rs.getString(i + 1));
				}
				results.add(rowList);
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	public static List<List<String>> selectStrListWithType(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectStrListWithType(false, conn, formatSql, params);
	}

	/**
	 * Row 0 is the header; data values are kept as JDBC objects.
	 */
	public static List<List<Object>> selectList(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<Object>> results = new ArrayList<List<Object>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			List<Object> columnList = new ArrayList<Object>();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
			}
			results.add(columnList);
			while (rs.next()) {
				List<Object> rowList = new ArrayList<Object>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					// If getObject fails for a column, for example on a type the driver cannot
					// map, the value is read again as a string so one odd column does not abort
					// the row.
					try {
						rowList.add(rs.getObject(i + 1));
					} catch (Exception e) {
						rowList.add(rs.getString(i + 1));
					}
				}
				results.add(rowList);
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	public static List<List<Object>> selectList(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectList(false, conn, formatSql, params);
	}

	/**
	 * Same shape as selectStrListWithType (names, type names, then rows) but values are objects
	 * with the getString fallback.
	 */
	public static List<List<Object>> selectColumnAndDataList(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<Object>> results = new ArrayList<List<Object>>();
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			List<Object> columnList = new ArrayList<Object>();
			List<Object> columnTypeList = new ArrayList<Object>();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
				columnTypeList.add(rsmd.getColumnTypeName(i + 1));
			}
			results.add(columnList);
			results.add(columnTypeList);
			while (rs.next()) {
				List<Object> rowList = new ArrayList<Object>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					try {
						rowList.add(rs.getObject(i + 1));
					} catch (Exception e) {
						rowList.add(rs.getString(i + 1));
					}
				}
				results.add(rowList);
			}
			return results;
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Works on a result set the caller already executed; it reads from the current cursor position
	 * and closes rs in finally, while the statement behind it stays with the caller.
	 */
	public static List<List<Object>> selectColumnAndDataList(boolean matchcase, ResultSet rs) throws SQLException {
		List<List<Object>> results = new ArrayList<List<Object>>();
		try {
			List<Object> columnList = new ArrayList<Object>();
			List<Object> columnTypeList = new ArrayList<Object>();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				columnList.add(lookupColumnName(rsmd, i + 1, matchcase));
				columnTypeList.add(rsmd.getColumnTypeName(i + 1));
			}
			results.add(columnList);
			results.add(columnTypeList);
			while (rs.next()) {
				List<Object> rowList = new ArrayList<Object>(columnList.size());
				for (int i = 0; i < columnList.size(); i++) {
					try {
						rowList.add(rs.getObject(i + 1));
					} catch (Exception e) {
						rowList.add(rs.getString(i + 1));
					}
				}
				results.add(rowList);
			}
			return results;
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	public static List<List<Object>> selectColumnAndDataList(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectColumnAndDataList(false, conn, formatSql, params);
	}

	/**
	 * Returns only the first row mapped onto classFile, or null when there is none; extra rows are
	 * ignored.
	 */
	public static <T extends RowBean> T selectOne(boolean matchcase, Connection conn, String formatSql, Class<T> classFile, Object... params) throws SQLException, InstantiationException,
			IllegalAccessException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			if (rs.next()) {
				return getRowBean(classFile, rs, matchcase);
			} else {
				return null;
			}
		} finally {
			close(rs, ps);
		}
	}

	public static <T extends RowBean> T selectOne(Connection conn, String formatSql, Class<T> classFile, Object... params) throws SQLException, InstantiationException, IllegalAccessException {
		return selectOne(false, conn, formatSql, classFile, params);
	}

	/**
	 * Unlike the bean overload, no row gives an empty HashMap rather than null, so callers test
	 * isEmpty instead of null.
	 */
	public static Map<String, Object> selectOne(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			if (rs.next()) {
				return getMap(rs, matchcase);
			} else {
				return new HashMap<>();
			}
		} finally {
			close(rs, ps);
		}
	}

	public static Map<String, Object> selectOne(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectOne(false, conn, formatSql, params);
	}

	/**
	 * First row as an ordered string map; the empty map is returned after finally has closed the
	 * statement.
	 */
	public static Map<String, String> selectOneStrMap(boolean matchcase, Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			if (rs.next()) {
				return getStrMap(rs, matchcase);
			}
		} finally {
			close(rs, ps);
		}
		return new HashMap<String, String>();
	}

	public static Map<String, String> selectOneStrMap(Connection conn, String formatSql, Object... params) throws SQLException {
		return selectOneStrMap(false, conn, formatSql, params);
	}

	/**
	 * Collects column 1 of every row as a string; any further columns are ignored.
	 */
	public static List<String> selectOneColumn(Connection conn, String formatSql, Object... params) throws SQLException {
		List<String> list = new ArrayList<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		// The merged SQL is also printed to standard output here, as it is in getCountStr.
		System.out.println(formatSql);
		try {
			ps = conn.prepareStatement(formatSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/**
	 * The count arrives as text from getCountStr and is parsed here, so a count above
	 * Integer.MAX_VALUE throws NumberFormatException; getLongCountSql is the wide version.
	 */
	public static int getCountSql(Connection conn, String formatSql, Object... params) throws SQLException {
		String count = getCountStr(conn, formatSql, params);
		return Integer.parseInt(count);
	}

	public static long getLongCountSql(Connection conn, String formatSql, Object... params) throws SQLException {
		String count = getCountStr(conn, formatSql, params);
		return Long.parseLong(count);
	}

	/**
	 * True when the wrapped count query returns more than zero rows.
	 */
	public static boolean existData(Connection conn, String formatSql, Object... params) throws SQLException {
		int count = getCountSql(conn, formatSql, params);
		return count > 0 ? true : false;
	}

	private static String getCountStr(Connection conn, String formatSql, Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		StringBuilder sb = new StringBuilder();
		// The merged SQL becomes a derived table aliased t1_, so any select works without
		// rewriting; for "select id from emp" the sent text is "select count(1) from (\nselect id
		// from emp\n) t1_".
		sb.append("select count(1) from (\n");
		sb.append(formatSql);
		sb.append("\n) t1_");
		LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
		System.out.println(sb.toString());
		try {
			ps = conn.prepareStatement(sb.toString());
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			} else {
				return null;
			}
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Prints every key and value of each row map, one line per column, to standard output.
	 */
	@Deprecated
	public static void printResultList(List<Map<String, Object>> rsList) {
		for (int i = 0; i < rsList.size(); i++) {
			Map<String, Object> map = rsList.get(i);
			Iterator<String> keyIt = map.keySet().iterator();
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				System.out.println(String.format("%s-------------%s", key, map.get(key)));
			}
		}
	}

	/**
	 * Values are fetched with getString by column label, then handed to setValue under that same
	 * label, so the bean receives every column as a string.
	 */
	private static <T extends RowBean> T getRowBean(Class<T> classFile, ResultSet rs, boolean matchcase) throws InstantiationException, IllegalAccessException, SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		T baseBean = classFile.newInstance();
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			String columnName = lookupColumnName(rsmd, i + 1, matchcase);
			baseBean.setValue(columnName, rs.getString(columnName));
		}
		return baseBean;
	}

	/**
	 * Keys come from lookupColumnName; if two columns share a label, the later one overwrites the
	 * earlier entry in this unordered HashMap.
	 */
	private static Map<String, Object> getMap(ResultSet rs, boolean matchcase) throws SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			int index = i + 1;
			try {
				String typeName = rsmd.getColumnTypeName(index);
				Object obj = rs.getObject(index);
				// The type name is compared case-sensitively, so only a driver reporting exactly
				// "timestamp" gets the string form; other timestamp spellings keep the object from
				// getObject.
				if (typeName.equals("timestamp")) {
					obj = rs.getString(index);
				}
				map.put(lookupColumnName(rsmd, index, matchcase), obj);
			} catch (Exception e) {
				map.put(lookupColumnName(rsmd, index, matchcase), rs.getString(index));
			}
		}
		return map;
	}

	private static Map<String, String> getStrMap(ResultSet rs, boolean matchcase) throws SQLException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			map.put(lookupColumnName(rsmd, i + 1, matchcase), rs.getString(i + 1));
		}
		return map;
	}

	/**
	 * Prefers the column label, which carries a SQL alias, and falls back to the column name only
	 * when the label is null or empty.
	 */
	private static String lookupColumnName(ResultSetMetaData resultSetMetaData, int columnIndex, boolean matchcase) throws SQLException {
		String name = resultSetMetaData.getColumnLabel(columnIndex);
		if (name == null || name.length() < 1) {
			name = resultSetMetaData.getColumnName(columnIndex);
		}
		if (matchcase) {
			return name;
		}
		// Lowercasing uses the default locale; with matchcase false, a label "EMP_ID" becomes
		// "emp_id".
		return name.toLowerCase();
	}

}
