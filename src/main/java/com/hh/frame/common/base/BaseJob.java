/*
 * Holds a job's shared state: a LogBean for its messages, a stop flag, and a status that starts at
 * PREPARE and changes only through the protected field.
 */
package com.hh.frame.common.base;

/**
 * Job基类
 */
public class BaseJob {
	/**
	 * 是否接收到停止命令
	 */
	protected boolean receStop = false;
	/**
	 * Job的日志信息
	 */
	protected LogBean info = new LogBean();
	protected JobStatus jobStatus = JobStatus.PREPARE;

	public LogBean getInfo() {
		return info;
	}

	/**
	 * 获取最后一条异常的描述信息
	 */
	public String getErrMsg() {
		return this.info.getLastErrMsg();
	}

	/**
	 * 发出结束Job的命令
	 */
	public void stop() {
		info.addInfo("调用了结束命令...");
		// Only raises the flag; the running code must poll receStop to halt.
		receStop = true;
	}

	public JobStatus getStatus() {
		return jobStatus;
	}

	/**
	 * 当前是否正在运行中
	 */
	public boolean isRunning() {
		if (jobStatus == JobStatus.RUNNING) {
			return true;
		}
		return false;
	}

	/**
	 * 设定内存中日志清单的最大值
	 */
	public void setInfoMaxLineNum(int v) {
		info.setMaxLineNum(v);
	}
}
