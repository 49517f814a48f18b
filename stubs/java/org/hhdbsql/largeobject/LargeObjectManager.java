/*
 * Stand-in for the HHDB driver's large-object manager, part of the stubs/ HHDB driver: it hands
 * on to the PostgreSQL driver's large-object API, whose READ and WRITE mode bits it takes as given.
 */
package org.hhdbsql.largeobject;

import java.sql.SQLException;

public class LargeObjectManager {
	private final org.postgresql.largeobject.LargeObjectManager pgManager;

	public LargeObjectManager(org.postgresql.largeobject.LargeObjectManager pgManager) {
		this.pgManager = pgManager;
	}

	public long createLO(int mode) throws SQLException {
		return pgManager.createLO(mode);
	}

	public LargeObject open(long oid, int mode) throws SQLException {
		return new LargeObject(pgManager.open(oid, mode));
	}
}
