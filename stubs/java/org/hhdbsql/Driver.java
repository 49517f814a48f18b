/*
 * Stand-in for the HHDB JDBC driver (org.hhdbsql.Driver), written for this project's build and
 * tests; it is not the real driver and is kept out of the library jar. It takes
 * jdbc:hhdbsql://host:port/db URLs and hands them on to the PostgreSQL driver as
 * jdbc:postgresql://host:port/db, so that a PostgreSQL server stands in for an HHDB server.
 */
package org.hhdbsql;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.hhdbsql.largeobject.LargeObjectManager;
import org.postgresql.PGConnection;

public class Driver implements java.sql.Driver {
	private static final String PREFIX = "jdbc:hhdbsql:";

	private final java.sql.Driver pgDriver = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	/**
	 * The connection answers unwrap(HHConnection.class) and getLargeObjectAPI(); every other call
	 * goes to the PostgreSQL connection.
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		final Connection pgConn = pgDriver.connect("jdbc:postgresql:" + url.substring(PREFIX.length()), info);
		return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(),
				new Class<?>[] { Connection.class, HHConnection.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("getLargeObjectAPI")) {
						return new LargeObjectManager(pgConn.unwrap(PGConnection.class).getLargeObjectAPI());
					}
					if ((name.equals("unwrap") || name.equals("isWrapperFor")) && args[0] == HHConnection.class) {
						return name.equals("unwrap") ? proxy : Boolean.TRUE;
					}
					try {
						return method.invoke(pgConn, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
