package com.hh.frame.common.base;

/**
 * Job运行状态
 * @see BaseJob
 */
public enum JobStatus {
	/**
	 * 初始,开工前准备
	 */
	PREPARE,
	/**
	 * 运行期间
	 */
	RUNNING,
	/**
	 * 执行结束
	 */
	DONE;
}
