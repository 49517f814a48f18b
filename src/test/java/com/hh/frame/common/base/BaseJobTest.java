/*
 * CopyJob copies rows until BaseJob's stop flag is set. The first test checks status changes, the
 * effect of stop(), the cap on log lines and how an error is recorded. The second test checks
 * which parts of one LogBean another takes over through addLog.
 */
package com.hh.frame.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class BaseJobTest {

	/** 调用方写的Job: 运行时轮询停止标志 */
	private static class CopyJob extends BaseJob {
		/**
		 * Counts loop passes, so the test can see exactly where stop took effect.
		 */
		int copied = 0;

		void run(int rows) {
			jobStatus = JobStatus.RUNNING;
			// receStop is checked before each pass, so stop() at i == 2 lets that pass finish and
			// ends the loop before i == 3, leaving copied at 3.
			for (int i = 0; i < rows && !receStop; i++) {
				info.addInfo("copy row " + i);
				copied++;
				if (i == 2) {
					stop();
				}
			}
			jobStatus = JobStatus.DONE;
		}
	}

	@Test
	public void jobLogsStopsAndReportsStatus() {
		CopyJob job = new CopyJob();
		assertEquals(JobStatus.PREPARE, job.getStatus());
		assertFalse(job.isRunning());
		// Rows 0 to 2 plus the stop message make four lines against a cap of 3.
		job.setInfoMaxLineNum(3);
		job.run(10);

		assertEquals(3, job.copied);
		assertEquals(JobStatus.DONE, job.getStatus());
		List<String> lines = job.getInfo().getLogList();
		// 行数上限为3, 最早的一行被丢弃
		assertEquals(3, lines.size());
		// The line format is 'yyyy-MM-dd HH:mm:ss.SSS [TYPE]-- message', and the oldest surviving
		// line is row 1.
		assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[INFO\\]-- copy row 1"));
		assertTrue(lines.get(2).endsWith(" [INFO]-- 调用了结束命令..."));

		// addErr both sets the message returned by getErrMsg and appends an ERROR line, which
		// pushes the oldest line out again and leaves the error at index 2.
		job.getInfo().addErr("磁盘已满");
		assertEquals("磁盘已满", job.getErrMsg());
		assertTrue(job.getInfo().getLogList().get(2).endsWith(" [ERROR]-- 磁盘已满"));
	}

	@Test
	public void addLogCopiesTypedLinesAndTakesTheLastError() {
		LogBean other = new LogBean();
		other.addInfo("step one");
		// An exception is logged with its stack trace, which adds lines besides the [ERROR]--
		// line.
		other.addErr(new IllegalStateException("bad state"));
		other.addErr("second error");
		other.setRunTimeInfo("runtime");

		LogBean log = new LogBean();
		// addLog carries over the typed lines and the last error message; the runtime info stays
		// empty, as the assertions expect.
		log.addLog(other);
		List<String> lines = log.getLogList();
		// 异常的堆栈行没有类型分隔符, 不会被合并
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).endsWith(" [INFO]-- step one"));
		assertTrue(lines.get(1).endsWith(" [ERROR]-- java.lang.IllegalStateException: bad state"));
		assertEquals("second error", log.getLastErrMsg());
		assertEquals("", log.getRuntimeInfo());
		// The source still holds its stack trace lines, so it has more than three.
		assertTrue(other.getLogList().size() > 3);
		// toString ends with the last log line followed by the runtime info on a new line.
		assertTrue(other.toString().endsWith("second error\nruntime"));
	}
}
