/*
 * Keeps a bounded in-memory log. Every add and read goes through one synchronized doWork, which
 * timestamps entries with an INFO or ERROR marker, records the latest error text and drops the
 * oldest lines once maxLineNum is exceeded. toString and getLogList read copies, and addLog merges
 * another bean's entries by parsing those markers back out.
 */
package com.hh.frame.common.base;

import com.hh.frame.common.util.DateUtil;
import com.hh.frame.common.util.EnumUtil;
import com.hh.frame.dbmg.base.LogType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 每个Bean都类似能将方法执行期间的信息和异常存储在内存中
 */
public class LogBean {
	private enum WorkType{
		GET_LIST,ADD_LOG_STR,ADD_LOGBEAN,ADD_EXPT,ADD_EXPT_STR;
	}
	private int maxLineNum = 10000;

	/**
	 * Only accessed inside the synchronized doWork, so all reads and writes are serialised.
	 */
	private List<String> logList = new ArrayList<String>();
	/**
	 * JOB运行期间的总体信息描述
	 */
	protected String runTimeInfo = "";
	/**
	 * Updated by both addErr variants and by ERROR lines merged through addLog.
	 */
	protected String lastErrMsg = "";

	public int getMaxLineNum() {
		return maxLineNum;
	}

	public void setMaxLineNum(int maxLineNum) {
		this.maxLineNum = maxLineNum;
	}

	public void addInfo(String log) {
		doWork(WorkType.ADD_LOG_STR, log);
	}
	public void addLog(LogBean log) {
		doWork(WorkType.ADD_LOGBEAN, log);
	}

	public void addErr(Exception e) {
		doWork(WorkType.ADD_EXPT, e);
	}

	public void addErr(String e) {
		doWork(WorkType.ADD_EXPT_STR, e);
	}

	public String getLastErrMsg() {
		return lastErrMsg;
	}

	public List<String> getLogList() {
		return doWork(WorkType.GET_LIST, null);
	}

	public void setRunTimeInfo(String runTimeInfo) {
		this.runTimeInfo = runTimeInfo;
	}

	public String getRuntimeInfo() {
		return runTimeInfo;
	}
	
	/**
	 * Builds the marker, for example " [ERROR]-- ", that addLog later searches for to split the
	 * date from the message.
	 */
	private String getLogType(LogType logType) {
		return " ["+logType.name()+"]-- ";
	}
	
	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (String s : doWork(WorkType.GET_LIST, null)) {
			sb.append(s + "\n");
		}

		sb.append(runTimeInfo);

		return sb.toString();
	}

	/**
	 * 将所有写日志的操作都加上锁,防止内存共享问题
	 */
	private synchronized List<String> doWork(WorkType t, Object o) {

		if (t == WorkType.GET_LIST) {
			// Returns a copy, so callers can iterate without holding the lock while other threads
			// keep logging.
			List<String> list = new ArrayList<String>();
			for (String s : logList) {
				list.add(s);
			}
			return list;
		}

		if (t == WorkType.ADD_EXPT) {
			Exception e = (Exception) o;
			lastErrMsg = e.toString();
			logList.add(DateUtil.dateToStr(new Date(),false) +getLogType(LogType.ERROR)+ e.toString());
			// Trims from the front, so with maxLineNum 3 and four lines the oldest goes; the
			// isEmpty check ends the loop when maxLineNum is zero or negative.
			while (maxLineNum < logList.size() && !logList.isEmpty()) {
				logList.remove(0);
			}
			
			// Each stack frame becomes its own untimestamped line and is trimmed the same way, so
			// a long trace can push out older entries.
			for (StackTraceElement stack : e.getStackTrace()) {
				logList.add( stack.toString());
				while (maxLineNum < logList.size() && !logList.isEmpty()) {
					logList.remove(0);
				}
			}
			return null;
		}
		if (t == WorkType.ADD_EXPT_STR) {
			String s = (String) o;
			lastErrMsg = s;
			logList.add(DateUtil.dateToStr(new Date(),false) + getLogType(LogType.ERROR)+s);
			while (maxLineNum < logList.size() && !logList.isEmpty()) {
				logList.remove(0);
			}
			return null;
		}

		if (t == WorkType.ADD_LOG_STR) {
			String s = (String) o;
			logList.add(DateUtil.dateToStr(new Date(),false) + getLogType(LogType.INFO)+s);
			while (maxLineNum < logList.size() && !logList.isEmpty()) {
				logList.remove(0);
			}
			return null;
		}

		if (t == WorkType.ADD_LOGBEAN) {
			LogBean log = (LogBean) o;
			// Only lines whose marker appears after some prefix are copied; stack-trace lines
			// carry no marker and are not copied.
			for (String str : log.getLogList()) {
				Set<LogType> typeSet = EnumUtil.toEnumSet(LogType.class);
				for (LogType type : typeSet) {
					//日志类型分隔符，为了解析日志
					String logFormat = getLogType(type);
					// An ERROR line also replaces lastErrMsg with its text after the marker.
					if(type == LogType.ERROR && str.indexOf(logFormat) > 0) {
						String date = StringUtils.substringBefore(str, logFormat);
						String info = StringUtils.substringAfter(str, logFormat);
						lastErrMsg = info;
						logList.add(date+logFormat+info);
						while (maxLineNum < logList.size() && !logList.isEmpty()) {
							logList.remove(0);
						}
						
					}
					
					if(type == LogType.INFO && str.indexOf(logFormat) > 0) {
						String date = StringUtils.substringBefore(str, logFormat);
						String info = StringUtils.substringAfter(str, logFormat);
						logList.add(date+logFormat+info);
						while (maxLineNum < logList.size() && !logList.isEmpty()) {
							logList.remove(0);
						}
					}
					
				}
			}
			
			return null;
		}

		return null;
	}
}
