/*
 * Checks PgLobUtil against PostgreSQL and HHDB connections. Byte ranges of a file are bound as
 * bytea and as hex text, and a bytea column is read back into a file at an offset. Large objects
 * are written from a stream and read by oid into a file. The large-object round trips run in a
 * transaction that is rolled back.
 */
package com.hh.frame.common.util.db.lob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PgLobUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] BYTES = LobUtilTest.BYTES;

	@Test
	public void writesByteaAndHexFromFileRangesAndReadsByteaIntoAFile() throws Exception {
		File data = tmp.newFile();
		FileUtils.writeByteArrayToFile(data, BYTES);
		try (Connection conn = TestDb.pg()) {
			SqlExeUtil.executeUpdate(conn, "drop table if exists pglob_t");
			SqlExeUtil.executeUpdate(conn, "create table pglob_t (id int, b bytea, hex text)");
			try (PreparedStatement ps = conn.prepareStatement("insert into pglob_t values (1, ?, ?)")) {
				// Column b gets bytes 10 to 40009 of the file and column hex gets the first three
				// bytes as uppercase hex; the setRAW stream is closed before execution, the
				// setBlob stream only after.
				InputStream is = PgLobUtil.setBlob(ps, 1, data.getPath(), 10, 40000);
				PgLobUtil.setRAW(ps, 2, data.getPath(), 0, 3).close();
				ps.executeUpdate();
				is.close();
			}
			// BYTES starts 0, 7, 14, which give 00070E.
			assertEquals("00070E", SqlQueryUtil.selectOneColumn(conn, "select hex from pglob_t").get(0));
			// An empty array gives null.
			assertNull(PgLobUtil.bytesToHexString(new byte[0]));

			File out = tmp.newFile();
			try (PreparedStatement ps = conn.prepareStatement("select b from pglob_t"); ResultSet rs = ps.executeQuery()) {
				rs.next();
				// The 40,000 bytea bytes are written at offset 2 of out, so out bytes 2 to 40001
				// must equal BYTES 10 to 40009.
				assertEquals(40000, PgLobUtil.getBytea2File(rs, 1, out, 2));
			}
			assertArrayEquals(Arrays.copyOfRange(BYTES, 10, 40010), Arrays.copyOfRange(FileUtils.readFileToByteArray(out), 2, 40002));
		}
	}

	private void largeObjectRoundTrip(Connection conn, boolean hhdb) throws Exception {
		// PostgreSQL large objects can only be used inside a transaction, so auto-commit is off;
		// the rollback at the end drops the created object.
		conn.setAutoCommit(false);
		long oid = hhdb ? PgLobUtil.writeStream2HHOid(conn, new ByteArrayInputStream(BYTES))
				: PgLobUtil.writeStream2PGOid(conn, new ByteArrayInputStream(BYTES));
		File out = tmp.newFile();
		// Reading from position 0 into a fresh file must return all 70,000 bytes and reproduce
		// BYTES exactly.
		long len = hhdb ? PgLobUtil.getHHOid2File(conn, oid, out, 0) : PgLobUtil.getPGOid2File(conn, oid, out, 0);
		assertEquals(BYTES.length, len);
		assertArrayEquals(BYTES, FileUtils.readFileToByteArray(out));
		conn.rollback();
	}

	@Test
	public void writesAndReadsLargeObjectsByOid() throws Exception {
		// The same round trip runs twice, through the PG oid methods on the first connection and
		// the HH ones on the second.
		try (Connection pg = TestDb.pg(); Connection hhdb = TestDb.hhdb()) {
			largeObjectRoundTrip(pg, false);
			largeObjectRoundTrip(hhdb, true);
		}
	}
}
