/*
 * Covers DateUtil's two text patterns, one with milliseconds and one date only, use from several
 * threads at once, and refusal of text in any other pattern.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void convertsDatesAndTimestampsToTextAndBack() throws Exception {
		// false selects the full pattern with milliseconds; true selects the date-only pattern.
		Date date = DateUtil.strToDate("2020-01-02 13:04:05.678", false);
		assertEquals("2020-01-02 13:04:05.678", DateUtil.dateToStr(date, false));
		assertEquals("2020-01-02", DateUtil.dateToStr(date, true));
		// Parsing a date-only string gives midnight of that day.
		assertEquals(DateUtil.strToDate("2020-01-02 00:00:00.000", false), DateUtil.strToDate("2020-01-02", true));
		assertEquals("2020-01-02 13:04:05.678", DateUtil.timeStampToStr(new Timestamp(date.getTime())));
	}

	@Test
	public void convertsInSeveralThreadsAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 1; t <= 4; t++) {
			// Each thread gets its own string; t=1 gives 2011-01-11 11:01:01.001. A mismatch would
			// show state mixing between threads.
			String text = String.format("201%d-0%d-1%d 1%d:0%d:0%d.00%d", t, t, t, t, t, t, t);
			results.add(pool.submit(() -> {
				// 2000 round trips per thread make overlapping calls likely.
				for (int i = 0; i < 2000; i++) {
					if (!text.equals(DateUtil.dateToStr(DateUtil.strToDate(text, false), false))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results) {
			// get rethrows a task's exception wrapped in ExecutionException, which fails the test.
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test(expected = ParseException.class)
	public void refusesTextOfAnotherPattern() throws Exception {
		// Slashes do not fit the dash pattern, so parsing throws ParseException.
		DateUtil.strToDate("2020/01/02", true);
	}
}
