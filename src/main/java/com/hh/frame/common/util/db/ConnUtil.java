package com.hh.frame.common.util.db;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.base.JdbcBean;
import com.hh.frame.common.util.DriverUtil;
import com.mongodb.ConnectionString;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 获取连接、关闭连接等工具类
 * 
 */
public class ConnUtil {

    /**
     * 获取Oracle数据库的url
     * 
     * @param ip 服务器IP地址
     * @param port ORACLE服务监听的端口
     * @param instance 数据库实例名(sid)
     * @return
     */
    public static String toOraUrl(String ip, int port, String instance) {
        return String.format("jdbc:oracle:thin:@%s:%d:%s", ip, port, instance);
    }

    /**
     * @param ip 服务器IP
     * @param port 数据库端口
     * @param dbName 数据库名
     * @return jdbc Url
     */
    public static String toSqlserverUrl(String ip, int port, String dbName) {
        return String.format("jdbc:sqlserver://%s:%d;DatabaseName=%s", ip, port, dbName);
    }

    /**
     * 获取hhDB的url
     * 
     * @param ip ip
     * @param port 端口
     * @param dbName 数据库名称(sid)
     * @param param 参数
     * @return 连接url
     */
    public static String toHHdbUrl(String ip, int port, String dbName, String param) {
        // A null param leaves out the '?'. An empty string is not null, so it still appends a
        // trailing '?' with nothing after it.
        if (param == null) {
            return String.format("jdbc:hhdbsql://%s:%d/%s", ip, port, dbName);
        } else {
            // param is inserted as given and is not escaped. It must already be a query string
            // such as "a=1&b=2".
            return String.format("jdbc:hhdbsql://%s:%d/%s?%s", ip, port, dbName, param);
        }
    }

    /**
     * @param ip pg的ip
     * @param port pg的端口
     * @param dbName 数据库名字
     * @param param 参数
     * @return 连接url
     */
    public static String toPgUrl(String ip, int port, String dbName, String param) {
        // The same null rule as toHHdbUrl applies: only null drops the '?'.
        if (param == null) {
            return String.format("jdbc:postgresql://%s:%d/%s", ip, port, dbName);
        } else {
            return String.format("jdbc:postgresql://%s:%d/%s?%s", ip, port, dbName, param);
        }
    }

    /**
     * 获取Mysql 数据库的url
     * 
     * @param ip ip
     * @param port 端口
     * @param schema 模式名称
     * @param param 连接属性
     * @return 连接url
     */
    public static String toMysqlUrl(String ip, int port, String schema, String param) {
        if (param == null) {
            return String.format("jdbc:mysql://%s:%d/%s", ip, port, schema);
        } else {
            return String.format("jdbc:mysql://%s:%d/%s?%s", ip, port, schema, param);
        }
    }

    /**
     * 创建oracle数据库的连接
     * 
     * @param ip 数据库所在服务器IP
     * @param port oracle数据集成服务的端口
     * @param instance 数据库实例名称
     * @param user 用户名
     * @param password 密码
     * @return jdbc的连接对象
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public static Connection getOraConn(String ip, int port, String instance, String user, String password)
            throws ClassNotFoundException, SQLException {
        String url = toOraUrl(ip, port, instance);
        // Passing null props sends user and password straight to DriverManager.
        return getConn("oracle.jdbc.driver.OracleDriver", url, user, password, null);
    }

    /**
     * 获取mysql连接
     * 
     * @param ip mysql ip
     * @param port mysql 端口
     * @param schema 默认的schema
     * @param user 用户名
     * @param password 密码
     * @return 连接对象
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public static Connection getMysqlConn(String ip, int port, String schema, String user, String password)
            throws ClassNotFoundException, SQLException {
        String url = toMysqlUrl(ip, port, schema, null);
        // The driver class name is fixed here, so the matching MySQL driver class must be on the
        // classpath or ClassNotFoundException is thrown.
        return getConn("com.mysql.jdbc.Driver", url, user, password, null);
    }

    /**
     * @param ip
     * @param port
     * @param dbName
     * @param user
     * @param password
     * @return
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public static Connection getSqlserverConn(String ip, int port, String dbName, String user, String password)
            throws ClassNotFoundException, SQLException {
        String url = toSqlserverUrl(ip, port, dbName);
        return getConn("com.microsoft.sqlserver.jdbc.SQLServerDriver", url, user, password, null);
    }

    /**
     * 获取hhDB的连接
     * 
     * @param ip ip
     * @param port 端口
     * @param instance 实例名称
     * @param user 用户名
     * @param password 密码
     * @return 连接对象
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public static Connection getHHdbConn(String ip, int port, String instance, String user, String password)
            throws ClassNotFoundException, SQLException {
        String url = toHHdbUrl(ip, port, instance, null);
        return getConn("org.hhdbsql.Driver", url, user, password, null);
    }

    /**
     * 获取pg的连接
     * 
     * @param ip pg的ip
     * @param port pg的端口
     * @param pgdb pg的数据库名称（sid）
     * @param user 用户名
     * @param password 密码
     * @return 连接对象
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public static Connection getPgConn(String ip, int port, String pgdb, String user, String password)
            throws ClassNotFoundException, SQLException {
        String url = toPgUrl(ip, port, pgdb, null);
        return getConn("org.postgresql.Driver", url, user, password, null);
    }

    /**
     * 获取连接
     * 
     * @param driverClass 驱动类
     * @param url url
     * @param user 用户名
     * @param password 密码
     * @param props 连接的附加属性
     * @return 数据库连接对象
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    private static Connection getConn(String driverClass, String url, String user, String password, Properties props)
            throws SQLException, ClassNotFoundException {
        // The driver class is loaded before connecting, so that drivers which register only in a
        // static initializer are known to DriverManager. The name is trimmed because it may come
        // from XML text with surrounding whitespace.
        Class.forName(driverClass.trim());
        // The url is trimmed for the same reason. A null url or driverClass throws
        // NullPointerException here.
        url = url.trim();

        Connection conn = null;
        // When props is given, the caller's Properties object is modified: user and password are
        // written into it and stay there after the call. A null user or password makes setProperty
        // throw NullPointerException.
        if (props != null) {
            props.setProperty("user", user);
            props.setProperty("password", password);
            conn = DriverManager.getConnection(url, props);
        } else {
            // In this path a null user or password is passed on to the driver unchanged.
            conn = DriverManager.getConnection(url, user, password);
        }

        return conn;
    }

    /**
     * 获取MongoDB的连接
     * 
     * @param url
     * @param user
     * @param password
     * @param schemaName
     * @return
     * @throws Exception 
     */
    public static MongoClient getMongoDbConn(String url, String user, String password, String schemaName) throws Exception  {
        // The user and password are url-encoded, so characters such as '@', ':' and '/' stay in them.
        String finalUrl = "mongodb://" + URLEncoder.encode(user, "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8") + "@" + url.substring("mongodb://".length());
        ConnectionString connectionString = new ConnectionString(finalUrl);
	    // The caller owns the returned client and must close it.
	    MongoClient mongoClient = MongoClients.create(connectionString);
        return mongoClient;
    }

    /**
     * 获取MongoDB的连接
     * 
     * @param jdbc
     * @return
     * @throws Exception 
     */
    public static MongoClient getMongoDbConn(JdbcBean jdbc) throws Exception {
        MongoClient mongoClient = getMongoDbConn(jdbc.getDbUrl(), jdbc.getUser(), jdbc.getPassword(), jdbc.getSchema());
        return mongoClient;
    }

    /**
     * 获取连接
     * 
     * @param dbType 数据库类型
     * @param url url
     * @param user 用户名
     * @param password 密码
     * @param props 附加属性
     * @return 数据库连接对象
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public static Connection getConn(DBTypeEnum dbType, String url, String user, String password, Properties props)
            throws SQLException, ClassNotFoundException {

        // The driver class is looked up by the enum constant's name, so renaming a DBTypeEnum
        // constant changes the lookup key.
        String driverClass = DriverUtil.getDriverClass(dbType.name());

        return getConn(driverClass, url, user, password, props);
    }

    /**
     * 获取连接
     * 
     * @param dbType 数据库类型
     * @param url 驱动URL
     * @param user 用户名
     * @param password 密码
     * @return 数据库连接对象
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public static Connection getConn(DBTypeEnum dbType, String url, String user, String password) throws SQLException,
    ClassNotFoundException {
        return getConn(dbType, url, user, password, null);
    }

    /**
     * 获取连接
     * 
     * @param jdbc 标准Bean对象
     * @return 连接对象
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public static Connection getConn(JdbcBean jdbc) throws SQLException, ClassNotFoundException {
        // Uses the driver class from the bean rather than deriving it from a DBTypeEnum.
        return getConn(jdbc.getClazz(), jdbc.getDbUrl(), jdbc.getUser(), jdbc.getPassword(), null);
    }

    /**
     * 获取连接
     * 
     * @param jdbc 标准Bean对象
     * @param props 参数键值对
     * @return 连接对象
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public static Connection getConn(JdbcBean jdbc, Properties props) throws SQLException, ClassNotFoundException {
        return getConn(jdbc.getClazz(), jdbc.getDbUrl(), jdbc.getUser(), jdbc.getPassword(), props);
    }

    /**
     * 关闭数据库连接
     * 
     * @param conn
     * @throws SQLException
     */
    public static void close(Connection conn) throws SQLException {
        // conn = null clears only the local parameter. The caller's reference still points at the
        // closed connection.
        if (conn != null) {
            conn.close();
            conn = null;
        }
    }

    /**
     * 判断连接是否有效
     * 
     * @param conn
     * @return 连接是否有效
     * @throws SQLException
     */
    public static boolean isConnected(Connection conn) throws SQLException {
        // Connection.isValid takes its timeout in seconds, so 1000 means up to about 16 minutes. A
        // null conn throws NullPointerException.
        return conn.isValid(1000);
    }

}
