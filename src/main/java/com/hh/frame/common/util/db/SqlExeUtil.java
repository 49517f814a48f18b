/*
 * Executes SQL over a JDBC Connection: single updates, statement batches, inserts built from maps
 * or positional value lists with placeholders, and inserts that return a generated integer key. It
 * also builds literal INSERT and UPDATE strings from a RowBean's columns, doubling single quotes.
 * Batch methods log at most OUT_BATCH_ROWS entries, then an ellipsis and a row total, tracked by a
 * fresh BatchLogState on each call. Insert methods close any InputStream or Reader values in
 * finally, after closing the statement, so the streams passed in cannot be reused.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.util.LM;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 描述：数据库操作工具类
 * </p>
 * 
 *
 */
public class SqlExeUtil extends SqlUtil {
	
	/**
	 * Number of batch entries written into the debug line before it is cut off with "......".
	 */
	private static final int OUT_BATCH_ROWS = 2;

	/**
	 * 执行一般sql
	 * 
	 * @param conn
	 * @param formatSql
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public static int executeUpdate(Connection conn, String formatSql,
			Object... params) throws SQLException {
		Statement stat = null;
		int status = -1;
		// The parameters are merged into the text before execution, so a plain Statement runs the
		// finished string, and that same string is logged.
		formatSql = SqlUtil.formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		System.out.println(formatSql);
		try {
			stat = conn.createStatement();
			status = stat.executeUpdate(formatSql);
		} finally {
			SqlExeUtil.close(null, stat);
		}
		return status;
	}
	
	/**
	 * 
	 * <p>
	 * 描述：批量执行sql语句
	 * </p>
	 * 
	 * @param conn
	 * @param sqlList
	 * @return
	 * @throws SQLException
	 *             int[] 返回值是数字的话:正数: 成功执行了一条,并影响了n条数据,1条数据.
	 *             -2:成功执行了一条但没有关于影响到的行数的信息
	 *             -3:执行失败.第一条会继续执行，第二条其他数据库可能中断执行
	 */
	public static int[] batchExecute(Connection conn, List<String> sqlList)
			throws SQLException {
		StringBuilder sb = new StringBuilder("Batch sql: ");
		Statement stat = null;
		try {
			stat = conn.createStatement();
			BatchLogState logState = new BatchLogState();
			for (String sql : sqlList) {
				builderBatchLog(sb, sql, logState);
				stat.addBatch(sql);
			}
			// For a 5-statement batch the log reads "Batch sql: " plus two statements, "......",
			// then "Total rows: 5".
			sb.append("Total rows: ").append(sqlList.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			return stat.executeBatch();
		} finally {
			SqlExeUtil.close(null, stat);
		}
	}
	
	private static void builderBatchLog(StringBuilder sb, String sql, BatchLogState logState) {
		// Trace with OUT_BATCH_ROWS 2: calls one and two append the SQL and raise index to 1 and
		// 2, call three appends "......" and turns logging off, and later calls add nothing; a
		// 2-row batch logs both rows and no ellipsis.
		if(logState.isDolog()) {
			int i = logState.getIndex();
			if(i < OUT_BATCH_ROWS) {
				sb.append(sql).append("\n");
				logState.setIndex(++i);
			} else {
				sb.append("......\n");
				logState.setDolog(false);
			}
		}
	}
	
	/**
	 * 执行insert语句,返回插入行主键
	 * 
	 * @param conn
	 *            jdbc链接对象
	 * @param formatSql
	 *            sql语句
	 * @param params
	 *            参数
	 * @return 插入行主键
	 * @throws SQLException
	 */
	public static int intsertRetIntKey(Connection conn, String formatSql,
			Object... params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = SqlUtil.formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql,
					Statement.RETURN_GENERATED_KEYS);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			int primaryKey = 0;
			// When several keys come back, the last one read is returned; when none come back, 0
			// is returned.
			while (rs.next()) {
				primaryKey = rs.getInt(1);
			}
			return primaryKey;
		} finally {
			SqlUtil.close(rs, ps);
		}
	}

	/**
	 * <p>
	 * 描述：添加一行数据
	 * </p>
	 * 
	 * @param conn
	 * @param tableName
	 * @param row
	 * @return
	 * @throws SQLException
	 *             int 影响行数
	 */
	public static int insertOne(Connection conn, String tableName,
			Map<String, Object> row) throws SQLException {
		String sql = getInsertSql(tableName, row);
		PreparedStatement ps = null;
		// The keys are captured up front so the finally block can fetch each value and close it if
		// it is a stream, even when execution fails.
		Object[] columnNames = row.keySet().toArray();
		try {
			ps = conn.prepareStatement(sql);
			// Column i in the SQL pairs with value i only because getInsertSql walks keySet and
			// setPsObj walks values of the same map, which must not change in between.
			ps = setPsObj(ps, row.values());
			LM.debug(LM.Model.SQL_UTIL.name(), ps.toString());
			return ps.executeUpdate();
		} finally {
			SqlUtil.close(null, ps);
			for (int i = 0; i < row.size(); i++) {
				Object obj = row.get(columnNames[i]);
				closeStreamObj(obj);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：插入一条记录返回主键
	 * </p>
	 * 
	 * @param conn
	 * @param tableName
	 * @param row
	 * @return
	 * @throws SQLException
	 *             int 主键
	 */
	public static int insertOneRetIntKey(Connection conn, String tableName,
			Map<String, Object> row) throws SQLException {
		String sql = getInsertSql(tableName, row);
		PreparedStatement ps = null;
		ResultSet rs = null;
		Object[] columnNames = row.keySet().toArray();
		try {
			ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			ps = setPsObj(ps, row.values());
			LM.debug(LM.Model.SQL_UTIL.name(), ps.toString());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			int primaryKey = 0;
			while (rs.next()) {
				primaryKey = rs.getInt(1);
			}
			return primaryKey;
		} finally {
			SqlUtil.close(null, ps);
			for (int i = 0; i < row.size(); i++) {
				Object obj = row.get(columnNames[i]);
				closeStreamObj(obj);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：添加一行数据
	 * </p>
	 * 
	 * @param conn
	 * @param tableName
	 * @param rowValues
	 * @return
	 * @throws SQLException
	 *             int 影响行数
	 */
	public static int insertOne(Connection conn, String tableName,
			List<Object> rowValues) throws SQLException {
		// No column list is written, so rowValues must supply one value for every table column, in
		// the table's column order.
		String sql = getInsertValSql(tableName, rowValues.size());
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			ps = setPsObj(ps, rowValues);
			LM.debug(LM.Model.SQL_UTIL.name(), ps.toString());
			return ps.executeUpdate();
		} finally {
			SqlUtil.close(null, ps);
			for (Object obj : rowValues) {
				closeStreamObj(obj);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：批量添加
	 * </p>
	 * 
	 * @param conn
	 * @param tableName
	 * @param rows
	 * @return
	 * @throws SQLException
	 *             int[]
	 */
	public static int[] insertRows(Connection conn, String tableName,
			List<Map<String, Object>> rows) throws SQLException {
		StringBuilder sb = new StringBuilder("Batch sql: ");
		String sql = null;
		PreparedStatement ps = null;
		try {
			BatchLogState logState = new BatchLogState();
			for (Map<String, Object> row : rows) {
				// The SQL and statement come from the first row only; every later row must have
				// the same keys in the same iteration order, since its values are bound by
				// position to the first row's columns.
				if (sql == null) {
					sql = getInsertSql(tableName, row);
					ps = conn.prepareStatement(sql);
				}
				ps = setPsObj(ps, row.values());
				// Here the same SQL text is logged for each entry, not the bound values.
				builderBatchLog(sb, sql, logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(rows.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			// 没有数据时不会创建语句
			return ps == null ? new int[0] : ps.executeBatch();
		} finally {
			SqlUtil.close(null, ps);
			for (Map<String, Object> row : rows) {
				Object[] columnNames = row.keySet().toArray();
				for (int i = 0; i < row.size(); i++) {
					Object obj = row.get(columnNames[i]);
					closeStreamObj(obj);
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：批量添加List<List<Object>>
	 * </p>
	 * 
	 * @param conn
	 * @param tableName
	 * @param rows
	 * @return
	 * @throws SQLException
	 *             int[]
	 */
	public static int[] insertRowsVals(Connection conn, String tableName,
			List<List<Object>> rows) throws SQLException {
		StringBuilder sb = new StringBuilder("Batch sql: ");
		String sql = null;
		PreparedStatement ps = null;
		try {
			BatchLogState logState = new BatchLogState();
			for (List<Object> row : rows) {
				if (sql == null) {
					sql = getInsertValSql(tableName, row.size());
					ps = conn.prepareStatement(sql);
				}
				// The returned statement is the same object, so ignoring it is harmless.
				setPsObj(ps, row);
				// The logged text is whatever the driver's PreparedStatement.toString gives.
				builderBatchLog(sb, ps.toString(), logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(rows.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			// 没有数据时不会创建语句
			return ps == null ? new int[0] : ps.executeBatch();
		} finally {
			SqlUtil.close(null, ps);
			for (List<Object> row : rows) {
				for (Object obj : row) {
					closeStreamObj(obj);
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：批量执行预编译sql
	 * </p>
	 * 
	 * @param conn
	 * @param psSql
	 * @param listObjs
	 * @return
	 * @throws SQLException
	 *             int[]
	 */
	public static int[] executePsUpdate(Connection conn, String psSql,
			List<List<Object>> listObjs) throws SQLException {
		StringBuilder sb = new StringBuilder("Batch sql: ");
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(psSql);
			BatchLogState logState = new BatchLogState();
			// Each inner list becomes one batch entry and must supply one value per placeholder of
			// psSql.
			for (List<Object> listOjb : listObjs) {
				ps = setPsObj(ps, listOjb);
				builderBatchLog(sb, ps.toString(), logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(listObjs.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			return ps.executeBatch();
		} finally {
			SqlUtil.close(null, ps);
		}
	}

	/**
	 * 
	 * <p>
	 * 描述：添加数据
	 * </p>
	 * 
	 * @param bean
	 * @param tableName
	 * @return
	 * @throws Exception
	 *             String
	 */
	public static String insertMapping(RowBean bean, String tableName)
			throws Exception {
		StringBuilder sbAhead = new StringBuilder("insert into ").append(
				tableName).append("(");
		StringBuilder sbBehind = new StringBuilder(") values(");
		boolean allNull = true;
		boolean flag = false;
		List<ColumnBean> columns = bean.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean columnBean = columns.get(i);
			String name = columnBean.getName().toLowerCase();
			boolean repeat = false;
			// Names are compared in lower case and only the last of a duplicated name is
			// considered, so if that last copy is null the column is left out even when an earlier
			// copy has a value.
			for (int j = i + 1; j < columns.size(); j++) {
				String name2 = columns.get(j).getName().toLowerCase();
				if (name.equals(name2)) {
					repeat = true;
					break;
				}
			}
			if (!repeat) {
				String value = columnBean.getValue();
				if (value != null) {
					if (flag) {
						sbAhead.append(", ");
						sbBehind.append(", ");
					}
					sbAhead.append(name);
					// The string "null" is written unquoted as SQL NULL; any other value is quoted
					// with its single quotes doubled, so it's becomes 'it''s'.
					if ("null".equals(value)) {
						sbBehind.append(value);
					} else {
						sbBehind.append("'").append(sqlQuotTrans(value))
								.append("'");
					}
					flag = true;
					allNull = false;
				}
			}
		}
		// Columns holding Java null are left out; when all are, no statement is built.
		if (allNull) {
			throw new Exception("bean对象的属性值全部为null");
		}
		sbBehind.append(")");
		sbAhead.append(sbBehind);
		return sbAhead.toString();
	}

	/**
	 * <p>
	 * 描述：更新
	 * </p>
	 * 
	 * @param bean
	 * @param tableName
	 * @param whereColumnName
	 * @return
	 * @throws Exception
	 *             String
	 */
	public static String updateMapping(RowBean bean, String tableName,
			String whereColumnName) throws Exception {
		StringBuilder sb = new StringBuilder("update ").append(tableName)
				.append(" set ");
		boolean allNull = true;
		boolean flag = false;
		String whereColValue = "";
		List<ColumnBean> columns = bean.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean columnBean = columns.get(i);
			String name = columnBean.getName().toLowerCase();
			boolean repeat = false;
			for (int j = i + 1; j < columns.size(); j++) {
				String name2 = columns.get(j).getName().toLowerCase();
				if (name.equals(name2)) {
					repeat = true;
					break;
				}
			}
			if (!repeat) {
				String value = columnBean.getValue();
				if (value != null) {
					// The where column is matched without regard to case and kept out of the SET
					// list; its value becomes the WHERE literal.
					if (name.equalsIgnoreCase(whereColumnName)) {
						whereColValue = value;
					} else {
						if (flag) {
							sb.append(", ");
						}
						if ("null".equals(value)) {
							sb.append(name).append(" = ").append(value);
						} else {
							sb.append(name).append(" = ").append("'")
									.append(sqlQuotTrans(value)).append("'");
						}
						flag = true;
						allNull = false;
					}
				}
			}
		}
		// This check runs first, so a bean whose only non-null column is the where column fails
		// with the all-null message, not the where-value message.
		if (allNull) {
			throw new Exception("bean对象的属性值全部为null");
		}
		if (StringUtils.isBlank(whereColumnName)) {
			throw new Exception("where条件列名为空");
		}
		if (StringUtils.isBlank(whereColValue)) {
			throw new Exception(String.format(
					"where条件的列名%s在bean对象中对应的值为空", whereColumnName));
		}
		// whereColumnName is written as passed, while the SET column names are lower-cased.
		sb.append(" where ").append(whereColumnName);
		sb.append(" = ").append("'").append(sqlQuotTrans(whereColValue)).append("'");
		return sb.toString();
	}

	/**
	 * 获取插入sql
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 */
	private static String getInsertSql(String tableName,
			Map<String, Object> data) {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("insert into " + tableName + "(");
		Object[] columnNames = data.keySet().toArray();
		// Keys id and name on table T give "insert into T(id,name)values(?,?)", with columns in
		// the map's key order.
		for (int i = 0; i < data.size(); i++) {
			sqlSb.append(columnNames[i]);
			if (i != data.size() - 1) {
				sqlSb.append(',');
			}
		}
		sqlSb.append(')');
		sqlSb.append(getValStr(data.size()));
		return sqlSb.toString();
	}

	/**
	 * 获取插入sql
	 * 
	 * @param tableName
	 * @param size
	 * @return
	 */
	private static String getInsertValSql(String tableName, int size) {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("insert into " + tableName + " ");
		sqlSb.append(getValStr(size));
		return sqlSb.toString();
	}

	/**
	 * size 0 yields "values()" and size 3 yields "values(?,?,?)".
	 */
	private static String getValStr(int size) {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("values(");
		for (int i = 0; i < size; i++) {
			sqlSb.append('?');
			if (i != size - 1) {
				sqlSb.append(',');
			}
		}
		sqlSb.append(')');
		return sqlSb.toString();
	}

	/**
	 * 设置数据到插入数据的对象
	 * 
	 * @param ps
	 * @param values
	 * @return
	 */
	private static PreparedStatement setPsObj(PreparedStatement ps,
			Collection<Object> values) throws SQLException {
		// Parameter indexes are 1-based: streams are bound with setBinaryStream, readers with
		// setClob, and everything else, null included, with setObject.
		Object[] objs = values.toArray();
		for (int i = 0; i < values.size(); i++) {
			if (objs[i] instanceof InputStream) {
				ps.setBinaryStream(i + 1, (InputStream) objs[i]);
			} else if (objs[i] instanceof Reader) {
				ps.setClob(i + 1, (Reader) objs[i]);
			} else {
				ps.setObject(i + 1, objs[i]);
			}
		}
		return ps;
	}

	/**
	 * A failed close is printed and swallowed, so the callers' loops go on closing the remaining
	 * values.
	 */
	private static void closeStreamObj(Object obj) {
		if (obj != null) {
			if (obj instanceof InputStream) {
				try {
					((InputStream) obj).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (obj instanceof Reader) {
				try {
					((Reader) obj).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Per-call log progress: index counts the statements already logged, and dolog turns false
	 * once the ellipsis is written.
	 */
	private static class BatchLogState {
		private int index;

		private boolean dolog = true;

		private int getIndex() {
			return index;
		}

		private void setIndex(int index) {
			this.index = index;
		}

		private boolean isDolog() {
			return dolog;
		}

		private void setDolog(boolean dolog) {
			this.dolog = dolog;
		}
	}

	private static String sqlQuotTrans(String name) {
		// Doubles every single quote so the value can sit inside a quoted SQL literal; null passes
		// through as null.
		return name == null ? null : name.replaceAll("'", "''");
	}
}
