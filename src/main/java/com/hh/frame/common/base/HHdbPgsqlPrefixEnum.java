package com.hh.frame.common.base;

/**
 * hhdb和pgsql两种前缀{@link #hh}和{@link #pg}
 */
public enum HHdbPgsqlPrefixEnum {
	/**
	 *  hhdb前缀
	 */
	hh ,
	/**
	 *  pgsql前缀
	 */
    pg;
}
