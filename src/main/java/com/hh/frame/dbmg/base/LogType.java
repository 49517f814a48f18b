package com.hh.frame.dbmg.base;

/**
 * 日志类型
 */
public enum LogType {
	/**
	 * 一般信息
	 */
	INFO,
	/**
	 * 异常信息
	 */
	ERROR;
}
