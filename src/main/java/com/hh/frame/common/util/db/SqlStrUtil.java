/*
 * Splits SQL script text into separate statements and normalizes object names for a target
 * database type. Scripts are cut at lines holding only "/"; file2SqlListMap also reads header
 * lines framed by ten dashes and maps each named block to its SQL, while file2SqlList and
 * sqlStr2List return bare statements in order. The quoting helpers decide when a name needs double
 * quotes or backticks and escape embedded quote characters.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.util.ListUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SqlStrUtil {

	/**
	 * 注释的文件结构转换为list map
	 * 
	 * @param includeList
	 *            不为null或者不为0的情况下生效
	 * @param excludeList
	 *            不为null或者不为0的情况下生效
	 */
	public static List<Map<String, String>> file2SqlListMap(File sqlFile, List<String> includeList, List<String> excludeList, boolean isRemoveLastSem) throws Exception {
		if (sqlFile == null || !sqlFile.exists()) {
			return new ArrayList<Map<String, String>>();
		}
		List<String> sqlLines = FileUtils.readLines(sqlFile, "UTF-8");
		List<Map<String, String>> res = new ArrayList<Map<String, String>>();
		StringBuffer sb = new StringBuffer();
		String curObjName = null;
		Map<String, String> obj = null;
		String sql = null;
		for (String line : sqlLines) {
			// A header needs exactly ten dashes on each side: "----------emp_pk----------" names
			// the block emp_pk, while eleven dashes on either side make it ordinary SQL text.
			if (line.startsWith("----------") && !line.startsWith("-----------") && line.endsWith("----------") && !line.endsWith("-----------")) {
				try {
					// A line of exactly ten dashes matches the header test but gives substring(10,
					// 0), which throws; the line is then rethrown as the message of a new
					// Exception.
					curObjName = line.substring(10, line.length() - 10);
				} catch (Exception e) {
					throw new Exception(line, e);
				}
				// A non-empty include list drops a name it does not contain, and a non-empty
				// exclude list then drops a name it does contain; a dropped name is null, so its
				// block is skipped at the next "/".
				if (includeList == null || includeList.size() == 0) {
					;
				} else if (ListUtil.isContains(curObjName, includeList, true)) {
					;
				} else {
					curObjName = null;
				}

				if (excludeList == null || excludeList.size() == 0) {
					;
				} else if (ListUtil.isContains(curObjName, excludeList, true)) {
					curObjName = null;
				} else {
					;
				}
			} else if (line.equals("/")) {
				// The "/" must fill the whole line with no surrounding spaces; the buffer is
				// cleared whether the block is stored or skipped, but curObjName stays set, so
				// text after the "/" with no new header is stored under the same name.
				if (!StringUtils.isNoneBlank(curObjName)) {
					;
				} else {
					sql = sb.toString().trim();
					obj = new HashMap<>();
					// Every trailing semicolon goes, but with no trim between passes: "a;;"
					// becomes "a" while "a; ;" stops at "a; ".
					while (sql.endsWith(";") && isRemoveLastSem) {
						sql = StringUtils.removeEnd(sql, ";");
					}
					obj.put(curObjName, sql);
					res.add(obj);
				}
				sb.setLength(0);
			} else {
				sb.append(line + "\n");
			}
		}
		// A last block without a closing "/" is still stored when both its name and its text are
		// non-blank.
		if (StringUtils.isNoneBlank(curObjName, sb.toString())) {
			sql = sb.toString().trim();
			obj = new HashMap<>();
			while (sql.endsWith(";") && isRemoveLastSem) {
				sql = StringUtils.removeEnd(sql, ";");
			}
			obj.put(curObjName, sql);
			res.add(obj);
		}
		return res;
	}

	/**
	 * 文件转sql list 只能拿到顺序的sql 拿不到id和注释
	 */
	public static List<String> file2SqlList(File sqlFile, boolean isRemoveLastSem) throws IOException {
		if (sqlFile == null || !sqlFile.exists()) {
			return new ArrayList<String>();
		}
		List<String> sqlLines = FileUtils.readLines(sqlFile, "UTF-8");
		List<String> res = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		String sql = null;
		for (String line : sqlLines) {
			// Unlike file2SqlListMap, the "/" line is trimmed before comparing, and no header
			// lines are recognized, so dashed lines stay part of the SQL.
			if (line.trim().equals("/")) {
				if (!StringUtils.isNoneBlank(sb.toString())) {
					;
				} else {
					sql = sb.toString().trim();
					// Trimming after each removal strips spaced semicolons too: "a; ;" becomes
					// "a".
					while (isRemoveLastSem && sql.endsWith(";")) {
						sql = StringUtils.removeEnd(sql, ";").trim();
					}
					res.add(sql);
					sb.setLength(0);
				}
			} else {
				sb.append(line + "\n");
			}
		}
		if (StringUtils.isNoneBlank(sb.toString())) {
			sql = sb.toString().trim();
			while (isRemoveLastSem && sql.endsWith(";")) {
				sql = StringUtils.removeEnd(sql, ";").trim();
			}
			res.add(sql);
			sb.setLength(0);
		}
		return res;
	}

	public static List<String> file2SqlList(File sqlFile) throws IOException {
		return file2SqlList(sqlFile, false);
	}

	public static List<String> sqlStr2List(String sqlStr) {
		if (StringUtils.isBlank(sqlStr)) {
			return new ArrayList<String>();
		}
		// Splits on a "/" that follows one or more newlines and is followed by an optional
		// carriage return and then newlines or the end of text; "a;\n/\nb" gives "a;" and "b",
		// with semicolons kept.
		String[] lines = sqlStr.split("(\\n)+/(\\r)?((\\n)+|$)");
		List<String> resList = new ArrayList<String>();
		for (String line : lines) {
			line = line.trim();
			if (StringUtils.isBlank(line)) {
				continue;
			}
			resList.add(line.trim());
		}
		return resList;
	}

	/**
	 * Both ends must carry the same kind of mark, double quote or backtick, after trimming.
	 */
	public static boolean isQuoted(String objName) {
		if (StringUtils.isBlank(objName)) {
			return false;
		} else if (objName.trim().startsWith("\"") && objName.trim().endsWith("\"")) {
			return true;
		} else if (objName.trim().startsWith("`") && objName.trim().endsWith("`")) {
			return true;
		}
		return false;
	}

	public static String removeQuote(String objName) {
		if (!isQuoted(objName)) {
			return objName;
		}
		if (StringUtils.isBlank(objName)) {
			return "";
		}
		// Returns the trimmed inner text, so " \"Emp\" " becomes Emp; unquoted input comes back
		// untouched, including surrounding spaces.
		String trimmed = objName.trim();
		return trimmed.substring(1, trimmed.length() - 1);
	}

	/**
	 * Trims once, then drops trailing semicolons one at a time without trimming again, so "x ;"
	 * becomes "x ".
	 */
	public static String removeSemi(String sql) {
		sql = sql.trim();
		while (sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		return sql;
	}

	/**
	 * 对目标数据库进行处理
	 */
	public static String toProperDbObjName(String name, DBTypeEnum dbTypeEnum) {
		List<String> kwList = DbKeyWordUtil.getKeyWord(dbTypeEnum);
		// 如果是关键字
		if (kwList != null && kwList.size() != 0) {
			// Keywords are matched in upper case and quoted as they are, before the quoted check
			// and with no escaping of inner quotes.
			if (kwList.contains(name.toUpperCase())) {
				return dbTypeEnum == DBTypeEnum.mysql ? "`" + name + "`" : "\"" + name + "\"";
			}
		}
		// 如果已经被引号引用起来就直接返回
		if (isQuoted(name)) {
			return name;
		}
		// 如果是常规表名
		String regex = "^[a-zA-Z](_?[a-zA-Z0-9])*_?$";
		// Plain names start with a letter and hold letters and digits joined by single
		// underscores, with one optional trailing underscore: "emp_no" passes, "emp__no" fails and
		// falls through to quoting.
		if (name.matches(regex)) {
			if (dbTypeEnum == DBTypeEnum.sqlserver) {
				return name;
			} else if (dbTypeEnum == DBTypeEnum.oracle) {
				return name.toUpperCase();
			} else if (dbTypeEnum == DBTypeEnum.mysql || dbTypeEnum == DBTypeEnum.pgsql || dbTypeEnum == DBTypeEnum.hhdb) {
				return name;
			} else {
				return name.toLowerCase();
			}
		}
		// 否则
		if (dbTypeEnum == DBTypeEnum.mysql) {
			// Names that are not plain are quoted with embedded quote marks doubled: a"b becomes
			// "a""b", or a`b becomes `a``b` for mysql.
			return "`" + name.replaceAll("`", "``") + "`";
		}
		return "\"" + name.replaceAll("\"", "\"\"") + "\"";
	}

	/**
	 * Reads one fixed script file and prints each statement sqlStr2List finds in it.
	 */
	public static void main(String[] args) throws IOException {
		String sqls = FileUtils.readFileToString(new File("E:\\java\\eclipse\\eclipse\\hh_mask\\data\\exp\\2\\4\\uk.sql"), "UTF-8");
		List<String> flist = sqlStr2List(sqls);
		for (String str : flist) {
			System.out.println(str);
		}
	}

}
