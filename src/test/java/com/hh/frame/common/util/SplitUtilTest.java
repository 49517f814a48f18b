/*
 * Checks how SplitUtil cuts a string into runs of one character class, and how it classifies whole
 * strings.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SplitUtilTest {

	@Test
	public void splitsIntoGroups() {
		assertEquals(Arrays.asList("ab", "12", "c", "3"), SplitUtil.splitByNumGroup("ab12c3"));
		assertEquals(Arrays.asList("张三", "abc", "李四"), SplitUtil.splitByChineseGroup("张三abc李四"));
		// The space joins the run before it, so '12 ' keeps it, and 中 forms a run of its own.
		assertEquals(Arrays.asList("ab", "12 ", "Cd", "中"), SplitUtil.splitByLetterGroup("ab12 Cd中"));
		// Here the space stays inside the run 'a b'.
		assertEquals(Arrays.asList("a b", "中文", "!"), SplitUtil.splitByCharacterGroup("a b中文!"));
		// Empty input gives an empty list.
		assertTrue(SplitUtil.splitByNumGroup("").isEmpty());
		assertTrue(SplitUtil.isLetterStr("abC") && !SplitUtil.isLetterStr("a1"));
		// 中 counts as Chinese, but isCharacterStr is false for it.
		assertTrue(SplitUtil.isChineseStr("中文") && !SplitUtil.isCharacterStr("中"));
	}
}
