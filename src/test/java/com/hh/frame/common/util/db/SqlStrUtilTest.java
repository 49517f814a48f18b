/*
 * Checks DbKeyWordUtil keyword lists per database and SqlStrUtil's name quoting and trimming. It
 * then checks how SQL text and files are split on lines holding only a slash. That includes files
 * whose statements sit under named header lines, filtered by include and exclude lists.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hh.frame.common.base.DBTypeEnum;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqlStrUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void givesKeywordsAndProperNames() {
		List<String> ora = DbKeyWordUtil.getKeyWord(DBTypeEnum.oracle);
		assertTrue(ora.contains("SELECT") && ora.contains("ROWNUM") && !ora.contains("TOP"));
		List<String> sqlserver = DbKeyWordUtil.getKeyWord(DBTypeEnum.sqlserver);
		assertTrue(sqlserver.contains("TOP"));
		// USER must not appear twice in the SQL Server list.
		assertEquals(sqlserver.indexOf("USER"), sqlserver.lastIndexOf("USER"));
		// PostgreSQL gets only the common keywords, none of its own.
		assertEquals(DbKeyWordUtil.COMMON_KW.values().length, DbKeyWordUtil.getKeyWord(DBTypeEnum.pgsql).size());

		assertEquals("\"ROWNUM\"", SqlStrUtil.toProperDbObjName("ROWNUM", DBTypeEnum.oracle));
		// ROWNUM is not a PostgreSQL keyword, so it stays bare.
		assertEquals("ROWNUM", SqlStrUtil.toProperDbObjName("ROWNUM", DBTypeEnum.pgsql));
		// order is a keyword for both: it is quoted with double quotes on PostgreSQL and with
		// backticks on MySQL.
		assertEquals("\"order\"", SqlStrUtil.toProperDbObjName("order", DBTypeEnum.pgsql));
		assertEquals("`order`", SqlStrUtil.toProperDbObjName("order", DBTypeEnum.mysql));
		// Plain names follow each database's folding: upper case on Oracle, unchanged on
		// PostgreSQL, lower case on HSQLDB.
		assertEquals("USER_TAB", SqlStrUtil.toProperDbObjName("user_tab", DBTypeEnum.oracle));
		assertEquals("User_Tab", SqlStrUtil.toProperDbObjName("User_Tab", DBTypeEnum.pgsql));
		assertEquals("user_tab", SqlStrUtil.toProperDbObjName("User_Tab", DBTypeEnum.hsql));
		// A quote character inside the name is doubled and the whole name is quoted.
		assertEquals("`my``tab`", SqlStrUtil.toProperDbObjName("my`tab", DBTypeEnum.mysql));
		assertEquals("\"a\"\"b c\"", SqlStrUtil.toProperDbObjName("a\"b c", DBTypeEnum.oracle));
		// A name that is already quoted is returned as it is.
		assertEquals("\"x y\"", SqlStrUtil.toProperDbObjName("\"x y\"", DBTypeEnum.oracle));

		// Surrounding spaces are ignored when checking for quotes.
		assertTrue(SqlStrUtil.isQuoted(" `t` "));
		assertFalse(SqlStrUtil.isQuoted("t"));
		assertEquals("x y", SqlStrUtil.removeQuote(" \"x y\" "));
		assertEquals("t", SqlStrUtil.removeQuote("t"));
		// Trims the text and removes every trailing semicolon.
		assertEquals("select 1", SqlStrUtil.removeSemi(" select 1;; "));
	}

	@Test
	public void splitsSqlFilesBySlashLines() throws Exception {
		File file = tmp.newFile();
		FileUtils.writeStringToFile(file, "create table a (id int);\n/\n\n/\ninsert into a values (1);\n /\nselect 1;", "UTF-8");
		// Blank pieces between slash lines are dropped, a slash with a leading space still splits,
		// and true removes the trailing semicolon.
		assertEquals(Arrays.asList("create table a (id int)", "insert into a values (1)", "select 1"), SqlStrUtil.file2SqlList(file, true));
		// Without the flag the semicolon is kept.
		assertEquals("select 1;", SqlStrUtil.file2SqlList(file).get(2));
		// A missing file yields an empty list.
		assertTrue(SqlStrUtil.file2SqlList(new File(tmp.getRoot(), "none.sql")).isEmpty());
		// CRLF line ends and a final slash line are handled, and semicolons are kept.
		assertEquals(Arrays.asList("select 1", "select 2;"), SqlStrUtil.sqlStr2List("select 1\n/\r\n\nselect 2;\n/\n"));
		// A last slash with no newline after it still ends a statement.
		assertEquals(Arrays.asList("select 1", "select 2"), SqlStrUtil.sqlStr2List("select 1\n/\nselect 2\n/"));
	}

	@Test
	public void splitsNamedSectionsWithIncludeAndExcludeLists() throws Exception {
		File file = tmp.newFile();
		FileUtils.writeStringToFile(file, "----------T_A----------\ncreate table t_a (id int);\n/\n"
				+ "----------T_B----------\ncreate table t_b (id int);\n/\n"
				+ "----------T_C----------\ncreate table t_c (id int);\n/\n"
				+ "----------T_D----------\ncreate table t_d (id int); \n\n", "UTF-8");
		// Null include and exclude lists take every section, and each map pairs a header name with
		// its statement.
		List<Map<String, String>> all = SqlStrUtil.file2SqlListMap(file, null, null, true);
		assertEquals(4, all.size());
		assertEquals(Collections.singletonMap("T_A", "create table t_a (id int)"), all.get(0));
		// 最后一个"/"之后的语句与"/"前的一样处理
		assertEquals(Collections.singletonMap("T_D", "create table t_d (id int)"), all.get(3));
		// Include names match headers regardless of case, and the exclude list then removes T_B;
		// T_A keeps its semicolon because the flag is false.
		List<Map<String, String>> some = SqlStrUtil.file2SqlListMap(file, Arrays.asList("t_a", "t_b"), Arrays.asList("T_B"), false);
		assertEquals(Collections.singletonList(Collections.singletonMap("T_A", "create table t_a (id int);")), some);
		FileUtils.writeStringToFile(file, "----------T_A----------\nselect 1\n/\n\n", "UTF-8");
		// Blank lines after the last slash add no empty section.
		assertEquals(1, SqlStrUtil.file2SqlListMap(file, null, null, true).size());
	}
}
