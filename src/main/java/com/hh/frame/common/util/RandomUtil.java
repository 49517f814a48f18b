/*
 * All calls draw from one shared Random.
 */
package com.hh.frame.common.util;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtil {
	private static final Random random = new Random();

	/**
	 * 获取[min,max)范围内的随机整数
	 */
	public static int getInt(int min, int max) {
		// max must exceed min, or nextInt throws IllegalArgumentException; getInt(2, 5) returns 2,
		// 3 or 4.
		return min + random.nextInt(max - min);
	}
}
