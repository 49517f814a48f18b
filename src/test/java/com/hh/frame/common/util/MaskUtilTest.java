/*
 * Each MaskUtil scheme keeps the shape of its input and is undone by its unmask call with the same
 * seed. Digit strings stay digits of the same length, characters outside the dictionary are left
 * in place, and list values map to other values in the same list.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MaskUtilTest {
	/**
	 * Sixty-two characters: letters from VarUtil, then digits.
	 */
	private static final char[] DICT = (VarUtil.CHAR_MAP.get(VarUtil.CharType.EN_CHARS) + VarUtil.CHAR_MAP.get(VarUtil.CharType.NUMBER)).toCharArray();

	@Test
	public void masksDigitStringsReversibly() {
		int seed = MaskUtil.getSeed();
		// getSeed returns a value in [20000, 80000).
		assertTrue(seed >= 20000 && seed < 80000);
		// The inputs include leading zeros, a single digit and 18 digits, so both length and zeros
		// must survive the round trip.
		for (String num : new String[] { "13800138000", "0", "99999", "00012", "4", "123456789012345678" }) {
			String masked = MaskUtil.maskNumStr(seed, num);
			assertTrue(masked, masked.matches("\\d{" + num.length() + "}"));
			assertEquals(num, MaskUtil.unMaskNumStr(seed, masked));
		}
		// A fixed seed checks that masking changes this input.
		assertNotEquals("13800138000", MaskUtil.maskNumStr(54321, "13800138000"));
		// 非数字原样返回
		assertEquals("12a", MaskUtil.maskNumStr(seed, "12a"));
	}

	@Test
	public void masksStringsOverACharacterSetReversibly() {
		// Covers a negative seed, zero, 61 (one less than the dictionary size) and a large seed.
		for (int seed : new int[] { -100, 0, 61, 54321 }) {
			String masked = MaskUtil.maskStr(seed, "sample11@mail.example", DICT);
			assertEquals(21, masked.length());
			// 字符集之外的字符不变
			assertEquals('@', masked.charAt(8));
			assertEquals('.', masked.charAt(13));
			assertEquals("sample11@mail.example", MaskUtil.unMaskStr(seed, masked, DICT));
		}
		assertNotEquals("sample", MaskUtil.maskStr(7, "sample", DICT));
	}

	@Test
	public void masksDictionaryValuesReversibly() {
		List<String> dict = Arrays.asList("北京", "上海", "广州", "深圳");
		for (String city : dict) {
			String masked = MaskUtil.mapMask(54321, city, dict);
			assertTrue(dict.contains(masked));
			assertEquals(city, MaskUtil.unMapMask(54321, masked, dict));
		}
		assertNotEquals("北京", MaskUtil.mapMask(54321, "北京", dict));
		// A value missing from the list is returned unchanged.
		assertEquals("杭州", MaskUtil.mapMask(54321, "杭州", dict));
	}
}
