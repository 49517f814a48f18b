/*
 * Stand-in for the HHDB driver's connection interface, part of the stubs/ HHDB driver that hands
 * on to PostgreSQL (see org.hhdbsql.Driver).
 */
package org.hhdbsql;

import java.sql.SQLException;

import org.hhdbsql.largeobject.LargeObjectManager;

public interface HHConnection {

	LargeObjectManager getLargeObjectAPI() throws SQLException;
}
