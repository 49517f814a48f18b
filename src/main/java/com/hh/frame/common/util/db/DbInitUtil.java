package com.hh.frame.common.util.db;

import com.hh.frame.common.base.JdbcBean;
import com.hh.frame.common.util.XmlUtil;

import java.sql.Connection;
import java.util.List;

import org.w3c.dom.Document;

/**
 * 数据库初始化<br>
 * 
 * 
 */
public class DbInitUtil {

    /**
     * 初始化数据库, xml格式如下<br>
     * <code>
     * <pre>
     * &lt;?xml version="1.0" encoding="UTF-8" standalone="no"?&gt;
     * 
     * &lt;db-init&gt;
     *     &lt;drop&gt;
     *         &lt;sql&gt;drop table if exists table_a&lt;/sql&gt;
     *     &lt;/drop&gt;
     *     &lt;init&gt;
     *         &lt;sql&gt;
     *             CREATE TABLE table_a (
     *                 id                   varchar(18),
     *                 name                 nchar(20),
     *                 age                  integer
     *             )
     *         &lt;/sql&gt;
     *         &lt;sql&gt;
     *             CREATE TABLE table_c (
     *                 id                   varchar(18),
     *                 name                 nchar(20),
     *                 age                  integer
     *             )
     *         &lt;/sql&gt;
     *     ...
     *     &lt;/init&gt;
     * &lt;/db-init&gt;
     * </pre>
     * </code>
     * 
     * 
     * 
     * <pre>
     * drop标签的子标签sql中的内容必须是<b>drop</b>删除某个表结构的语句<br>
     * init标签的子标签sql中的内容可以是建表结构的语句、可以是<b>insert</b>向某个表中增加新数据、
     * 可以是<b>update</b>更新表中已有的数据,同一个init标签下如果同时有针对同一个表的insert和update,要把update放在下面<br>
     * </pre>
     * 
     * @param conn 数据库连接对象
     * @param initXml 数据库初始化XML文件路径
     * @param isOverwrite 是否覆盖之前的初始化内容
     * @throws Exception
     */
    public static void initDbData(Connection conn, String initXml, boolean isOverwrite) throws Exception {

        // 是否要覆盖原有数据
        if (isOverwrite) {
            // The drop statements run before the init statements, so the same file must list in
            // drop every table that init creates. Otherwise CREATE fails on tables that already
            // exist.
            dropDbdata(conn, initXml);
        }

        // 初始化
        Document doc = XmlUtil.getXMLDocFromFile(initXml);
        // The order of the sql elements in the document is the order of execution. This is why an
        // update has to come after the insert it depends on.
        List<String> sqls = XmlUtil.getTxts(doc, "/db-init/init/sql");

        SqlExeUtil.batchExecute(conn, sqls);
    }

    /**
     * 清除初始化预装的数据
     * 
     * @param conn 数据库连接对象
     * @param initXml 数据库初始化XML文件路径
     * @throws Exception
     */
    public static void dropDbdata(Connection conn, String initXml) throws Exception {

        // 执行drop标签下的语句
        Document doc = XmlUtil.getXMLDocFromFile(initXml);
        // Only the text of drop/sql elements is read here. Any other children of drop are ignored.
        List<String> sqls = XmlUtil.getTxts(doc, "/db-init/drop/sql");

        SqlExeUtil.batchExecute(conn, sqls);
    }

    /**
     * 获取jdbc配置对象
     * 
     * @param jdbcXml jdbc Xml文件内容如下：
     * 
     *            <pre>
     * &lt;?xml version="1.0" encoding="UTF-8" standalone="no"?&gt;
     * 
     * &lt;jdbc&gt;
     *     &lt;parameter key="clazz"&gt;com.microsoft.sqlserver.jdbc.SQLServerDriver&lt;/parameter&gt; 
     *     &lt;parameter key="dbUrl"&gt;jdbc:sqlserver://ip:port;DatabaseName=demodb&lt;/parameter&gt; 
     *     &lt;parameter key="user"&gt;dbuser&lt;/parameter&gt; 
     *     &lt;parameter key="password"&gt;YOUR_PASSWORD&lt;/parameter&gt; 
     *     &lt;parameter key="schema"&gt;&lt;/parameter&gt;
     * &lt;/jdbc&gt;
     * </pre>
     * 
     * @return jdbc配置对象
     * @throws Exception
     */
    public static JdbcBean getJdbcBean(String jdbcXml) throws Exception {
        // Each key is looked up by an XPath attribute match. A missing parameter element gives
        // whatever XmlUtil.getTxt returns for no match.
        Document doc = XmlUtil.getXMLDocFromFile(jdbcXml);

        JdbcBean jdbcBean = new JdbcBean();
        jdbcBean.setClazz(XmlUtil.getTxt(doc, "/jdbc/parameter[@key='clazz']"));
        jdbcBean.setDbUrl(XmlUtil.getTxt(doc, "/jdbc/parameter[@key='dbUrl']"));
        jdbcBean.setUser(XmlUtil.getTxt(doc, "/jdbc/parameter[@key='user']"));
        jdbcBean.setPassword(XmlUtil.getTxt(doc, "/jdbc/parameter[@key='password']"));
        jdbcBean.setSchema(XmlUtil.getTxt(doc, "/jdbc/parameter[@key='schema']"));

        return jdbcBean;
    }
}
