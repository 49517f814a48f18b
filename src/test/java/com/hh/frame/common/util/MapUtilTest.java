/*
 * sample() holds both a null key and a null value, so null ordering and null matching are both
 * covered. Sorted results are read in keySet order, so the returned maps must keep the order they
 * were sorted into.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

	private static Map<String, Integer> sample() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("b", 2);
		map.put(null, 10);
		map.put("c", null);
		map.put("a", 3);
		return map;
	}

	@Test
	public void sortsByKeyOrValueWithNullsSmallest() {
		// Keys sort ascending with null first (null, a, b, c); false reverses this.
		assertEquals(Arrays.asList(null, "a", "b", "c"), new ArrayList<String>(MapUtil.sortMapByKey(sample(), true).keySet()));
		assertEquals(Arrays.asList("c", "b", "a", null), new ArrayList<String>(MapUtil.sortMapByKey(sample(), false).keySet()));
		// By value the entries are c=null, b=2, a=3 and null=10, so true also sorts ascending,
		// with the null value first.
		assertEquals(Arrays.asList("c", "b", "a", null), new ArrayList<String>(MapUtil.sortMapByValue(sample(), true).keySet()));
		assertEquals(Arrays.asList(null, "a", "b", "c"), new ArrayList<String>(MapUtil.sortMapByValue(sample(), false).keySet()));

		// 数字按数值比较, 其他按字符串比较
		Map<Integer, String> nums = new HashMap<Integer, String>();
		nums.put(10, "x10");
		nums.put(9, "x9");
		// Integer keys compare as numbers, so 9 precedes 10, while the text order would put 10
		// first.
		assertEquals(Arrays.asList(9, 10), new ArrayList<Integer>(MapUtil.sortMapByKey(nums, true).keySet()));
		// The values are text, so x10 sorts before x9 and key 10 comes first.
		assertEquals(Arrays.asList(10, 9), new ArrayList<Integer>(MapUtil.sortMapByValue(nums, true).keySet()));
		// An empty map gives an empty result.
		assertTrue(MapUtil.sortMapByKey(new HashMap<String, String>(), true).isEmpty());
	}

	@Test
	public void removesRenamesAndDropsSameValues() {
		Map<String, Integer> map = sample();
		// Removing the values 2 and null drops b and c; the removal set may itself contain null.
		MapUtil.removeMapByValue(map, new HashSet<Integer>(Arrays.asList(2, null)));
		assertEquals(new HashSet<String>(Arrays.asList(null, "a")), map.keySet());

		Map<String, String> row = new HashMap<String, String>();
		row.put("ID", "1");
		row.put("NAME", "ann");
		// change renames mapped keys and leaves unmapped keys as they are.
		List<Map<String, String>> renamed = MapUtil.change(Collections.singletonList(row), Collections.singletonMap("NAME", "user_name"));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("ID", "1");
		expected.put("user_name", "ann");
		assertEquals(Collections.singletonList(expected), renamed);

		Map<String, String> other = new HashMap<String, String>();
		other.put("ID", "2");
		other.put("user_name", "ann");
		// 没有的键不删除, null值与null相同
		other.put("none", "x");
		other.put("note", null);
		expected.put("note", null);
		// ID differs (1 against 2), so only it survives.
		MapUtil.removeSameValue(expected, other);
		assertEquals(Collections.singletonMap("ID", "1"), expected);
		// The single-key form returns false when the value differs.
		assertFalse(MapUtil.removeSameValue(expected, "ID", "2"));
	}
}
