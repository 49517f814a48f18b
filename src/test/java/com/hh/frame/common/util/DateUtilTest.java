package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void convertsDatesAndTimestampsToTextAndBack() throws Exception {
		Date date = DateUtil.strToDate("2020-01-02 13:04:05.678", false);
		assertEquals("2020-01-02 13:04:05.678", DateUtil.dateToStr(date, false));
		assertEquals("2020-01-02", DateUtil.dateToStr(date, true));
		assertEquals(DateUtil.strToDate("2020-01-02 00:00:00.000", false), DateUtil.strToDate("2020-01-02", true));
		assertEquals("2020-01-02 13:04:05.678", DateUtil.timeStampToStr(new Timestamp(date.getTime())));
	}

	@Test(expected = ParseException.class)
	public void refusesTextOfAnotherPattern() throws Exception {
		DateUtil.strToDate("2020/01/02", true);
	}
}
