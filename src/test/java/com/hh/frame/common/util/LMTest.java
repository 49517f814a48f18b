/*
 * Builds a file logger, registers it under module names and compares the exact lines written, so
 * the assertions fix LM's line format and its routing by module.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LMTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void logsPerModuleIntoANewFileLogger() throws Exception {
		File logFile = new File(tmp.getRoot(), "job/job1.log");
		// Given "file", the logger writes to logFile and creates the missing job directory.
		Logger logger = LM.getLogger(Level.INFO, "job1", logFile.getPath(), "file", null);
		LM.setLogger(LM.Model.TEST.name(), logger);
		LM.info(LM.Model.TEST.name(), "copied %d rows", 5);
		// debug is below INFO, so nothing is written.
		LM.debug(LM.Model.TEST.name(), "below the level");
		// TIMER has no registered logger, so this warning does not reach the file.
		LM.warn(LM.Model.TIMER.name(), "no logger for this module");
		// Registering under the simple class name lets the Class-based error call find the logger.
		LM.setLogger(LMTest.class.getSimpleName(), logger);
		LM.error(LMTest.class, new IllegalStateException("boom"), "failed at %s", "step 2");

		// Lines read 'LEVEL name - [module]message'. The exception adds its own ERROR line, and
		// only the first three lines are compared because its stack trace follows.
		assertEquals(Arrays.asList("INFO  job1 - [TEST]copied 5 rows", "ERROR job1 - [LMTest]failed at step 2",
				"ERROR job1 - java.lang.IllegalStateException: boom"),
				FileUtils.readLines(logFile, "UTF-8").subList(0, 3));
		// A request with only "console" returns null.
		assertNull(LM.getLogger(Level.INFO, "job2", logFile.getPath(), null, "console"));
	}
}
