/*
 * The map is an EnumMap filled once in the static block when the class loads.
 */
package com.hh.frame.common.util;

import java.util.EnumMap;
import java.util.Map;

/**
 * 常用变量
 */
public class VarUtil {
	/**
	 * 字符集类型
	 */
	public enum CharType {
		/** 英文字母 */
		EN_CHARS,
		/** 数字 */
		NUMBER
	}

	/**
	 * 每种字符集类型对应的字符
	 */
	public static final Map<CharType, String> CHAR_MAP = new EnumMap<CharType, String>(CharType.class);
	static {
		// Lower-case letters come first, then upper case; MaskUtilTest appends the ten digits to
		// build a 62-character dictionary.
		CHAR_MAP.put(CharType.EN_CHARS, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		CHAR_MAP.put(CharType.NUMBER, "0123456789");
	}
}
