/*
 * Generates Java source text for RowBean subclasses, one per table name, by running "select *
 * from" on each table and reading the result-set metadata. getRowBean builds the query and the
 * class name, and generateBeanJava joins the package line, the import, the class header, a
 * constructor, a column-name array and a getter/setter pair for each column. Column names are read
 * twice, once for the array and once for the accessors, and each read runs the query again.
 */
package com.hh.frame.common.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：每行对应的RowBean工具
 * </p>
 * 
 *
 */
public class RowBeanUtil {

	/**
	 * 
	 * <p>
	 * 描述：取每行对应的RowBean
	 * </p>
	 * 
	 * @param conn
	 * @param pkgName
	 * @param tabNames
	 * @return
	 * @throws Exception
	 */
	public static List<String> getRowBean(Connection conn, String pkgName,
			List<String> tabNames) throws Exception {
		List<String> codeList = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		String rowBeanName = "";
		for (String tabName : tabNames) {
			sql.append("select * from ").append(tabName);
			rowBeanName = toJavaName(tabName);
			String javaCodes = generateBeanJava(conn, pkgName, rowBeanName,
					sql.toString());
			codeList.add(javaCodes);
			// The buffer is shared across tables, so it is cleared here to keep the next table's
			// query from being appended to this one.
			sql.setLength(0);
		}
		return codeList;
	}
	
	/**
	 * 
	 * <p>
	 * 描述：数据库表名转为java类名
	 * TAB_NAME=>TabName 
	 * </p>
	 * @param tabName
	 * @return String
	 */
	public static String toJavaName(String tabName) {
		String[] tabs = tabName.split("_");
		String javaName = "";
		for (String tab : tabs) {
			// Each underscore-separated part gets an upper-case first letter and a lower-case
			// rest, so "USER_ROLE" becomes "UserRole"; a leading or doubled underscore yields an
			// empty part, on which substring(0, 1) throws StringIndexOutOfBoundsException.
			javaName += tab.substring(0, 1).toUpperCase()
					+ tab.substring(1).toLowerCase();
		}
		return javaName;
	}

	/**
	 * 
	 * <p>
	 * 描述：数据库表名转为java类名
	 * </p>
	 * 
	 * @param tabNames
	 * @return List<String>
	 */
	public static List<String> toJavaName(List<String> tabNames) {
		List<String> list = new ArrayList<String>();
		for (String tabName : tabNames) {
			list.add(toJavaName(tabName));
		}
		return list;
	}

	/**
	 * 
	 * <p>
	 * 描述：生成RowBean子类的java源码
	 * </p>
	 * 
	 * @param conn
	 * @param packageName
	 * @param beanName
	 * @param sql
	 * @return String
	 * @throws Exception
	 */
	private static String generateBeanJava(Connection conn, String packageName,
			String beanName, String sql) throws Exception {
		Class<RowBean> rowBeanClass = RowBean.class;
		StringBuffer sb = new StringBuffer();
		// 生成类头
		sb.append("package " + packageName + ";\n\n");
		sb.append(String.format("import %s;\n\n", rowBeanClass.getName()));
		sb.append(String.format("public class %s extends %s {\n", beanName,
				rowBeanClass.getSimpleName()));
		// 生成初始化方法
		sb.append(genInitFun(beanName));
		// 生成列名变量
		sb.append(genColNames(conn, sql));
		// 生成get,set定义
		sb.append(genFun(conn, sql));
		// 类结尾
		sb.append("}\n");
		return sb.toString();
	}

	/**
	 * 生成字段名定义
	 * 
	 * @param conn
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	private static String genColNames(Connection conn, String sql)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		// The constructor passes this generated array to addColumn, and accessor i reads
		// columnNames[i], so its order must match the order of genFun's loop.
		sb.append("	private String[] columnNames={");
		String[] colNames = getColumnNames(conn, sql);
		for (int i = 0; i < colNames.length; i++) {
			sb.append("\"" + colNames[i] + "\"");
			if (i != colNames.length - 1) {
				sb.append(",");
			}
		}
		sb.append("};\n\n");
		return sb.toString();
	}

	/**
	 * 生成set,get方法
	 * 
	 * @param conn
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	private static String genFun(Connection conn, String sql)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		String[] colNames = getColumnNames(conn, sql);
		for (int i = 0; i < colNames.length; i++) {
			// Only the first letter is capitalised and underscores are kept, so "USER_NAME" gives
			// getUser_name and setUser_name, unlike the class names made by toJavaName.
			colNames[i] = colNames[i].toLowerCase();
			String begin = colNames[i].substring(0, 1).toUpperCase();
			colNames[i] = begin
					+ colNames[i].substring(1, colNames[i].length());
			sb.append(String.format("	public String get%s() {\n", colNames[i]));
			// Index i stays valid in the generated class only because genColNames and genFun both
			// call getColumnNames on the same SQL and so get the same order and the same
			// de-duplication.
			sb.append(String.format("		return super.getValue(columnNames[%d]);\n", i));
			sb.append("	}\n\n");
			sb.append(String.format("	public void set%s(String value) {\n",
					colNames[i]));
			sb.append(String.format("		super.setValue(columnNames[%d], value);\n", i));
			sb.append("	}\n\n");
		}
		return sb.toString();
	}

	/**
	 * 取查询结果列名
	 * 
	 * @param conn
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	private static String[] getColumnNames(Connection conn, String sql)
			throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			// The result set is not closed separately; closing stmt in finally also closes its
			// current ResultSet under JDBC.
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < columnCount; i++) {
				String columnName = rsmd.getColumnLabel(i + 1);
				// When the driver reports no label, the plain column name is used instead.
				if (columnName == null)
					columnName = rsmd.getColumnName(i + 1);
				boolean repeat = false;
				// Only the last occurrence of a repeated label is kept: labels A, B, A give the
				// array B, A.
				for (int j = i + 1; j < columnCount; j++) {
					String tempName = rsmd.getColumnLabel(j + 1);
					if (tempName == null)
						tempName = rsmd.getColumnName(j + 1);
					if (columnName.equals(tempName)) {
						repeat = true;
						break;
					}
				}
				if (repeat == false) {
					list.add(columnName);
				}
			}
			String[] columnNames = new String[list.size()];
			return list.toArray(columnNames);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	private static String genInitFun(String beanName) {
		StringBuffer sb = new StringBuffer();
		// The generated constructor registers the columns with RowBean so that the accessors'
		// getValue and setValue calls find a matching name.
		sb.append(String.format("	public %s() {\n", beanName));
		sb.append("		super.addColumn(columnNames);\n");
		sb.append("	}\n\n");
		return sb.toString();
	}
}
