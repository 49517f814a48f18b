/*
 * Exercises ConnUtil's JDBC URL builders for several databases and its ways of opening
 * connections: by driver type, by JdbcBean, and by bean plus Properties. It also checks closing
 * and building a MongoDB client from a bean's URL and credentials. Relational connections come
 * from the shared TestDb helper. The MongoDB case runs against an in-memory server bound to a free
 * port.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hh.frame.common.TestDb;
import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.JdbcBean;
import com.mongodb.MongoSecurityException;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class ConnUtilTest {

	@Test
	public void buildsUrls() {
		assertEquals("jdbc:oracle:thin:@db1:1521:orcl", ConnUtil.toOraUrl("db1", 1521, "orcl"));
		assertEquals("jdbc:sqlserver://db1:1433;DatabaseName=demo", ConnUtil.toSqlserverUrl("db1", 1433, "demo"));
		// A null parameter string leaves no query part after the database name.
		assertEquals("jdbc:hhdbsql://db1:1432/hhdb", ConnUtil.toHHdbUrl("db1", 1432, "hhdb", null));
		assertEquals("jdbc:postgresql://db1:5432/pg?ssl=false", ConnUtil.toPgUrl("db1", 5432, "pg", "ssl=false"));
		assertEquals("jdbc:mysql://db1:3306/s?useSSL=false", ConnUtil.toMysqlUrl("db1", 3306, "s", "useSSL=false"));
		// Without parameters no ? is appended.
		assertEquals("jdbc:mysql://db1:3306/s", ConnUtil.toMysqlUrl("db1", 3306, "s", null));
	}

	/**
	 * Returns the first value of the first column. The FROM over a one-row VALUES table lets the
	 * same text run on the PostgreSQL, HSQLDB and hhdb connections.
	 */
	private static String one(Connection conn) throws Exception {
		return SqlQueryUtil.selectOneColumn(conn, "select 1 from (values(1)) t").get(0);
	}

	@Test
	public void connectsEachWayAndCloses() throws Exception {
		Connection pg = TestDb.pg();
		assertTrue(ConnUtil.isConnected(pg));
		// close must leave the connection closed, which is checked through isClosed.
		ConnUtil.close(pg);
		assertTrue(pg.isClosed());
		try (Connection mysql = TestDb.mysql(); Connection hhdb = TestDb.hhdb()) {
			assertEquals("1", SqlQueryUtil.selectOneColumn(mysql, "select 1").get(0));
			assertEquals("1", one(hhdb));
		}

		String pgUrl = ConnUtil.toPgUrl(TestDb.PG_HOST, TestDb.PG_PORT, TestDb.PG_DB, null);
		// getConn picks the driver from the DBTypeEnum; HSQLDB runs in memory under the name conn,
		// with user SA and an empty password.
		try (Connection byType = ConnUtil.getConn(DBTypeEnum.pgsql, pgUrl, TestDb.PG_USER, TestDb.PG_PASSWORD);
				Connection hsql = ConnUtil.getConn(DBTypeEnum.hsql, "jdbc:hsqldb:mem:conn", "SA", "")) {
			assertEquals("1", one(byType));
			assertEquals("1", one(hsql));
		}

		JdbcBean bean = new JdbcBean();
		// The driver class and URL are padded with spaces and newlines, so getConn(bean) must trim
		// them before use.
		bean.setClazz(" org.postgresql.Driver\n");
		bean.setDbUrl("\n" + pgUrl + " ");
		bean.setUser(TestDb.PG_USER);
		bean.setPassword(TestDb.PG_PASSWORD);
		Properties props = new Properties();
		props.setProperty("ApplicationName", "conn-util-test");
		try (Connection byBean = ConnUtil.getConn(bean); Connection withProps = ConnUtil.getConn(bean, props)) {
			assertEquals("1", one(byBean));
			// ApplicationName from the given Properties must reach the server, read back through
			// show application_name.
			assertEquals("conn-util-test", SqlQueryUtil.selectOneColumn(withProps, "show application_name").get(0));
			// getConn(bean, props) writes the bean's user into the caller's own Properties object.
			assertEquals(TestDb.PG_USER, props.getProperty("user"));
		}
	}

	@Test
	public void makesAMongoClientWithTheBeansCredentials() throws Exception {
		// An in-memory MongoDB server on an ephemeral port keeps this case off any real server.
		MongoServer server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		JdbcBean bean = new JdbcBean();
		bean.setDbUrl("mongodb://localhost:" + address.getPort() + "/demo");
		// 用户名和密码中的'@'':''/'不影响url的解析
		bean.setUser("re@der");
		bean.setPassword("se:cr/et");
		bean.setSchema("demo");
		try (MongoClient client = ConnUtil.getMongoDbConn(bean)) {
			// The client must target only the host and port taken from the bean's URL.
			assertEquals(Collections.singletonList(new ServerAddress("localhost", address.getPort())),
					client.getClusterDescription().getClusterSettings().getHosts());
			// 替身服务器没有用户, 认证被拒说明连接带上了用户名
			client.getDatabase("demo").getCollection("c").countDocuments();
			// Reaching this line would mean the query ran unauthenticated, so no credential was
			// sent.
			fail("the stand-in has no users");
		} catch (MongoSecurityException e) {
			// The rejected credential carries the bean's user and password unchanged.
			assertEquals("re@der", e.getCredential().getUserName());
			assertEquals("se:cr/et", new String(e.getCredential().getPassword()));
		} finally {
			// Shut down in finally so the server port is released even when an assertion fails.
			server.shutdown();
		}
	}
}
