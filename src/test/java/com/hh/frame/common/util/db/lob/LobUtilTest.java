/*
 * Checks that LobUtil can store several LOB segments in one file at chosen offsets and read each
 * back. It also checks that LobDbRead appends segments and tracks the position. The
 * "<length>_<reads>" string from reader2File gives both where a text segment ends and the read
 * count its readers need later.
 */
package com.hh.frame.common.util.db.lob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LobUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 超过一个缓冲区(32K字节, 16K字符)的数据 */
	static final byte[] BYTES = new byte[70000];
	/**
	 * TEXT is 25,000 characters ("汉字abc" is five characters, repeated 5000 times), so it takes two
	 * reads of a 16K-character buffer; that is the count 2 used throughout.
	 */
	static final String TEXT = StringUtils.repeat("汉字abc", 5000);
	static {
		for (int i = 0; i < BYTES.length; i++) {
			// The cast keeps the low 8 bits of i*7, so the bytes start 0, 7, 14 and wrap every 256
			// values; PgLobUtilTest checks those first three as hex 00070E.
			BYTES[i] = (byte) (i * 7);
		}
	}

	@Test
	public void writesSegmentsAndReadsThemBack() throws Exception {
		File file = tmp.newFile();
		// The 5-byte head is written with position -1, and the blob segment then goes at offset 5,
		// right after it.
		assertEquals(Long.valueOf(5), LobUtil.writeStream2File(new ByteArrayInputStream("head:".getBytes()), file, -1));
		assertEquals(Long.valueOf(BYTES.length), LobUtil.writeStream2File(new ByteArrayInputStream(BYTES), file, 5));
		long clobAt = 5 + BYTES.length;
		String lenTimes = LobUtil.reader2File(new StringReader(TEXT), file, clobAt);
		// The length part of the result is every byte from clobAt to the end of the file, the
		// encoded text; 2 is the read count later handed back to get the text.
		assertEquals(file.length() - clobAt + "_2", lenTimes);

		try (InputStream is = LobUtil.getStreamFromFile(file, 5, BYTES.length)) {
			assertArrayEquals(BYTES, IOUtils.toByteArray(is));
		}
		assertEquals(TEXT, LobUtil.getStringFromFile(file, clobAt, 2));
		try (Reader reader = LobUtil.getReaderFromFile(file, clobAt, 2)) {
			assertEquals(TEXT, IOUtils.toString(reader));
		}
	}

	@Test
	public void lobDbReadAppendsValuesAndTracksThePosition() throws Exception {
		// The sub directory does not exist yet, so the first write has to create it.
		File file = new File(tmp.getRoot(), "sub/lob.dat");
		LobDbRead read = new LobDbRead(file, 0);
		// A null stream writes nothing and returns -1; the position stays 0, as the next check at
		// BYTES.length shows.
		assertEquals(Long.valueOf(-1), read.writeStream2File(null));
		assertEquals(Long.valueOf(BYTES.length), read.writeStream2File(new ByteArrayInputStream(BYTES)));
		assertEquals(BYTES.length, read.getCurPos());
		assertEquals(2, read.reader2File(new StringReader(TEXT)));
		read.close();
		// After close the tracked position equals the file size, so the text segment runs from
		// BYTES.length to the end.
		assertEquals(file.length(), read.getCurPos());
		assertEquals(TEXT, LobUtil.getStringFromFile(file, BYTES.length, 2));
	}
}
