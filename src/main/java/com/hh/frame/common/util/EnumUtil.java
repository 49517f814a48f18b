/*
 * Both helpers take only the enum's Class object, so no instance is needed, and they differ only
 * in the shape of the result.
 */
package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * 枚举工具
 */
public class EnumUtil {

	/**
	 * 获取枚举的所有成员
	 */
	public static <E extends Enum<E>> Set<E> toEnumSet(Class<E> c) {
		// EnumSet.allOf returns a new mutable set iterated in ordinal order.
		return EnumSet.allOf(c);
	}

	/**
	 * 按定义顺序获取枚举的所有成员名
	 */
	public static <E extends Enum<E>> List<String> toList(Class<E> c) {
		List<String> list = new ArrayList<String>();
		// getEnumConstants gives declaration order, which fixes the list order; name() ignores any
		// toString override.
		for (E e : c.getEnumConstants()) {
			list.add(e.name());
		}
		return list;
	}
}
