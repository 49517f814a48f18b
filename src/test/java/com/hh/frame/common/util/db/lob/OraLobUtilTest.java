/*
 * Checks that OraLobUtil binds BLOB and CLOB parameters from whole files or from file segments. It
 * also checks that it writes LOB columns back into a file at given offsets. OraLobRead does the
 * same by appending at its own position. Three rows cover whole files, segments and null LOBs, and
 * are read in id order.
 */
package com.hh.frame.common.util.db.lob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.util.db.SqlExeUtil;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OraLobUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void setsLobsFromFilesAndWritesThemBackToFiles() throws Exception {
		File blob = tmp.newFile();
		FileUtils.writeByteArrayToFile(blob, LobUtilTest.BYTES);
		File clob = tmp.newFile();
		FileUtils.writeStringToFile(clob, LobUtilTest.TEXT, "UTF-8");
		File segments = tmp.newFile();
		// segments holds the 70,000 blob bytes at offset 0, then the two-character text, which
		// needs one read, at offset BYTES.length.
		LobUtil.writeStream2File(FileUtils.openInputStream(blob), segments, 0);
		LobUtil.reader2File(new StringReader("片段"), segments, LobUtilTest.BYTES.length);

		try (Connection conn = TestDb.hsql("oralob", true)) {
			SqlExeUtil.executeUpdate(conn, "create table lob_t (id number(4), b blob, c clob)");
			try (PreparedStatement ps = conn.prepareStatement("insert into lob_t values (?, ?, ?)")) {
				ps.setInt(1, 1);
				// Row 1 binds both whole files; the returned stream and reader are closed only
				// after executeUpdate has run.
				InputStream is = OraLobUtil.setBlob(ps, 2, blob.getPath());
				Reader reader = OraLobUtil.setClob(ps, 3, clob.getPath());
				ps.executeUpdate();
				is.close();
				reader.close();
				ps.setInt(1, 2);
				is = OraLobUtil.setBlob(ps, 2, segments.getPath(), 100, 1000);
				reader = OraLobUtil.setClob(ps, 3, segments.getPath(), LobUtilTest.BYTES.length, 1);
				ps.executeUpdate();
				is.close();
				reader.close();
			}
			SqlExeUtil.executeUpdate(conn, "insert into lob_t values (3, null, null)");

			try (PreparedStatement ps = conn.prepareStatement("select b, c from lob_t order by id"); ResultSet rs = ps.executeQuery()) {
				File out = tmp.newFile();
				rs.next();
				// Row 1's blob goes at offset 10 of out and its clob right after, at 10 + 70000;
				// "_2" is the two reads TEXT needs.
				assertEquals(LobUtilTest.BYTES.length, OraLobUtil.getBlob2File(rs, 1, out, 10));
				String lenTimes = OraLobUtil.getClob2File(rs, 2, out, 10 + LobUtilTest.BYTES.length);
				assertEquals(out.length() - 10 - LobUtilTest.BYTES.length + "_2", lenTimes);
				assertEquals(LobUtilTest.TEXT, LobUtil.getStringFromFile(out, 10 + LobUtilTest.BYTES.length, 2));

				rs.next();
				File readFile = tmp.newFile();
				// OraLobRead starts at position 0: the 1000-byte blob fills bytes 0 to 999 and the
				// text follows at 1000, read back with count 1.
				OraLobRead read = new OraLobRead(readFile, 0);
				assertEquals(1000, read.getBlob2File(rs, 1));
				assertEquals(1, read.getClob2File(rs, 2));
				read.close();
				// Only the first 1000 bytes are compared, since the encoded text follows them in
				// the file.
				assertArrayEquals(Arrays.copyOfRange(LobUtilTest.BYTES, 100, 1100), Arrays.copyOf(FileUtils.readFileToByteArray(readFile), 1000));
				assertEquals("片段", LobUtil.getStringFromFile(readFile, 1000, 1));

				rs.next();
				// Row 3 has null LOBs: the static helpers give -1 and null, and OraLobRead's blob
				// method also gives -1.
				assertEquals(-1, OraLobUtil.getBlob2File(rs, 1, out, 0));
				assertNull(OraLobUtil.getClob2File(rs, 2, out, 0));
				assertEquals(-1, read.getBlob2File(rs, 1));
			}
		}
	}
}
