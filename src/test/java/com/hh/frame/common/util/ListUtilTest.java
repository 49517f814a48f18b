/*
 * Tests helpers for tables held as lists of rows, where row 0 usually holds column names. ListUtil
 * counts columns and lines from 1. Most calls change the lists they are given, so table() builds
 * each table from fresh, resizable lists.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ListUtilTest {

	private static List<List<String>> table(String... rows) {
		List<List<String>> data = new ArrayList<List<String>>();
		for (String row : rows) {
			// Arrays.asList rows could not grow or shrink; wrapping each in an ArrayList lets
			// columns be added and removed.
			data.add(new ArrayList<String>(Arrays.asList(row.split(","))));
		}
		return data;
	}

	@Test
	public void editsTableShapedLists() {
		List<List<String>> data = table("id,name,age", "1,ann,30", "2,bob,40");
		// Lookup by name ignores case and returns the whole column, header included; an unknown
		// name gives null.
		assertEquals(Arrays.asList("name", "ann", "bob"), ListUtil.getColumn(data, "NAME"));
		assertNull(ListUtil.getColumn(data, "none"));
		assertEquals(Arrays.asList("age", "30", "40"), ListDataUtil.getColumn(data, 3));

		// The column is inserted at position 2 with only two values, so the last row gets an empty
		// string.
		ListUtil.addColumn(data, Arrays.asList("city", "x"), 2);
		assertEquals(table("id,city,name,age", "1,x,ann,30", "2,,bob,40"), data);
		// Positions 2 and 4 are removed as separate columns, city and age, leaving id and name.
		ListUtil.removeCols(data, 2, 4);
		assertEquals(table("id,name", "1,ann", "2,bob"), data);
		// Position 2 is right under the header; position 9 lies past the end, and the expected
		// table shows that line is ignored.
		ListUtil.addLine(data, Arrays.asList("3", "cid"), 2);
		ListUtil.addLine(data, Arrays.asList("9", "none"), 9);
		assertEquals(table("id,name", "3,cid", "1,ann", "2,bob"), data);
		// Keeps only column 2, name.
		ListUtil.keepCols(data, 2);
		assertEquals(table("name", "cid", "ann", "bob"), data);

		// ListDataUtil的列下标从0开始
		data = table("a,b,c", "d,e,f");
		// Index 1 is column b, so a and c remain.
		assertEquals(table("a,c", "d,f"), ListDataUtil.removeCols(data, new HashSet<Integer>(Arrays.asList(1))));
		// data itself was changed by removeCols, so index 1 now points at c.
		assertEquals(table("c", "f"), ListDataUtil.keepCols(data, new HashSet<Integer>(Arrays.asList(1))));
		// getData builds cells named prefix + row + column, here 2 columns by 3 rows.
		assertEquals(table("x00,x01", "x10,x11", "x20,x21"), ListDataUtil.getData("x", 2, 3));
	}

	@Test
	public void setOperationsIgnoringCase() {
		List<String> src = new ArrayList<String>(Arrays.asList("A", "b", "C"));
		// With ignoreCase, A and b are dropped into a new list, and src stays unchanged, as
		// checked below.
		assertEquals(Arrays.asList("C"), ListUtil.removeAll(src, Arrays.asList("a", "B"), true));
		assertEquals(Arrays.asList("A", "b"), ListUtil.retainAll(src, Arrays.asList("a", "B"), true));
		assertEquals(Arrays.asList("A", "b", "C"), src);
		// 区分大小写时直接修改原列表
		assertSame(src, ListUtil.removeAll(src, Arrays.asList("a", "b"), false));
		assertEquals(Arrays.asList("A", "C"), src);
		// A null source gives an empty list.
		assertEquals(new ArrayList<String>(), ListUtil.retainAll(null, src, true));
		assertFalse(ListUtil.isContains(null, src, true));
		// A case-sensitive lookup does not find a in [A, C].
		assertFalse(ListUtil.isContains("a", src, false));
	}

	@Test
	public void sortsRowsBelowTheHeaderRows() {
		List<List<String>> data = table("id,name", "int,text", "3,c", "1,a", "10,b");
		// Values compare as text here, so 10 sorts between 1 and 3, and the first two rows stay on
		// top.
		assertEquals(table("id,name", "int,text", "1,a", "10,b", "3,c"), ListDataUtil.orderByData(data, 0));
		// 按数字降序
		ListDataUtil.orderByData(data, 2, Arrays.asList(0), Arrays.asList(true), Arrays.asList(true));
		assertEquals(table("id,name", "int,text", "10,b", "3,c", "1,a"), data);
		// 第一列相同时按第二列
		data = table("k,v", "t,t", "1,b", "2,c", "1,a");
		// Column 0 sorts numerically ascending, and column 1 as text ascending breaks the tie
		// between the two rows keyed 1.
		ListDataUtil.orderByData(data, 2, Arrays.asList(0, 1), Arrays.asList(false, false), Arrays.asList(true, false));
		assertEquals(table("k,v", "t,t", "1,a", "1,b", "2,c"), data);
	}

	@Test
	public void printsWithAHeaderSeparator() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			// printList joins cells with | and prints a 31-dash line after the header row.
			ListUtil.printList(table("id,name", "1,a"));
			ListDataUtil.print(table("k", "v"));
		} finally {
			System.setOut(old);
		}
		String sep = "-------------------------------\n";
		// ListDataUtil.print ends with an extra empty line; removing \r lets the check pass with
		// Windows line endings.
		assertEquals("id|name\n" + sep + "1|a\n" + "k\n" + sep + "v\n\n", buf.toString().replace("\r", ""));
	}
}
