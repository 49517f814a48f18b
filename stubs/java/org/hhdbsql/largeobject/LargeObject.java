/*
 * Stand-in for the HHDB driver's large object, part of the stubs/ HHDB driver: it hands on to a
 * PostgreSQL large object.
 */
package org.hhdbsql.largeobject;

import java.io.InputStream;
import java.sql.SQLException;

public class LargeObject {
	private final org.postgresql.largeobject.LargeObject pgObject;

	LargeObject(org.postgresql.largeobject.LargeObject pgObject) {
		this.pgObject = pgObject;
	}

	public void write(byte[] buf, int off, int len) throws SQLException {
		pgObject.write(buf, off, len);
	}

	public InputStream getInputStream() throws SQLException {
		return pgObject.getInputStream();
	}

	public void close() throws SQLException {
		pgObject.close();
	}
}
