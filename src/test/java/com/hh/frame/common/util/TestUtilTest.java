/*
 * Checks TestUtil's loose comparisons of strings, rows and tables, whose default ignores
 * whitespace, letter case and row order. It also checks reading one numbered section from a text
 * file split by marker lines.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void comparesStringsRowsAndTables() {
		assertTrue(TestUtil.cmpStr("a b\n", "AB"));
		// The two flags switch off whitespace- and case-insensitivity in that order: a space
		// breaks the first call, letter case breaks the second.
		assertFalse(TestUtil.cmpStr("a b", "AB", false, true));
		assertFalse(TestUtil.cmpStr("ab", "AB", true, false));
		// null is not equal to the empty string.
		assertFalse(TestUtil.cmpStr(null, ""));
		assertTrue(TestUtil.cmpLine(Arrays.asList("a", "B"), Arrays.asList("A", "b")));
		// Rows of different length differ even when the extra cell is empty.
		assertFalse(TestUtil.cmpLine(Arrays.asList("a"), Arrays.asList("a", "")));

		List<List<String>> t1 = Arrays.asList(Arrays.asList("1", "a"), Arrays.asList("2", "b"), null);
		List<List<String>> t2 = Arrays.asList(null, Arrays.asList("2", "B"), Arrays.asList("1", "A"));
		// The tables match even though the rows come in another order, the null row sits at the
		// other end and the cells differ in case.
		assertTrue(TestUtil.cmpData(t1, t2));
		// The three flags are whitespace, case and order; setting order or case to false makes
		// these tables differ.
		assertFalse(TestUtil.cmpData(t1, t2, true, true, false));
		assertFalse(TestUtil.cmpData(t1, t2, true, false, true));
		// 忽略顺序时按比较的形式排序
		assertTrue(TestUtil.cmpData(Arrays.asList(Arrays.asList("apple"), Arrays.asList("Banana")),
				Arrays.asList(Arrays.asList("APPLE"), Arrays.asList("banana"))));
		// Whitespace is dropped before sorting: raw text would put " b" before "a", while the
		// compared form b sorts after a, as in the other table.
		assertTrue(TestUtil.cmpData(Arrays.asList(Arrays.asList(" b"), Arrays.asList("a")),
				Arrays.asList(Arrays.asList("b"), Arrays.asList("a")), true, false, true));
	}

	@Test
	public void readsTheNthSection() throws Exception {
		File file = tmp.newFile();
		FileUtils.writeLines(file, "UTF-8", Arrays.asList("head", TestUtil.SPLIT, "one", "two", TestUtil.SPLIT, "three"));
		assertEquals("head", TestUtil.readTxt(file, 0));
		// Lines in one section are joined with no separator, and index 0 is the text before the
		// first marker.
		assertEquals("onetwo", TestUtil.readTxt(file, 1));
		assertEquals("three", TestUtil.readTxt(file, 2));
		// An index past the last section gives an empty string.
		assertEquals("", TestUtil.readTxt(file, 3));
	}
}
