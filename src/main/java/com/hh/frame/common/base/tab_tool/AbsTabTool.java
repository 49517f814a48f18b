/*
 * Gives per-table operations (existence by id, delete by id, full clear, sequence reset),
 * formatting the subclass-set tableName into SQL, so tableName must be assigned before any call.
 */
package com.hh.frame.common.base.tab_tool;

import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 每个表的基本工具
 * 
 * 
 */
public abstract class AbsTabTool extends AbsTool {
	
	
	protected String tableName;

	public AbsTabTool(BaseConfig config) {
		super(config);
	}

	public AbsTabTool() {
		super();
	}

	/**
	 * 判断id数据是否存在
	 */
	public boolean exist(Connection conn, int id) throws SQLException {
		// The table name and id are passed separately for SqlQueryUtil to fill %s and %d.
		String sql = "select 1 from %s where id=%d";
		return SqlQueryUtil.existData(conn, sql, tableName, id);
	}

	public String getTabName() {
		return tableName;
	}

	/**
	 * 这里写关联数据的物理删除
	 */
	public void delete(Connection conn, int id) throws SQLException {
		String sql = "delete from %s cascade where id = %d ";
		SqlExeUtil.executeUpdate(conn, sql, tableName, id);
	}

	/**
	 * 删除全表数据,不检查关联数据
	 * @throws SQLException 
	 */
	public void deleteAll(Connection conn) throws SQLException  {
		// TRUNCATE empties the table in one statement, whereas deleteAllData removes rows with an
		// ordinary DELETE.
		String sql = "TRUNCATE TABLE %s";
		SqlExeUtil.executeUpdate(conn, sql,tableName);
	}
	
	/**
	 * 删除全表数据,不检查关联数据
	 * @throws SQLException 
	 */
	public void deleteAllData(Connection conn) throws SQLException  {
		String sql = "delete from %s";
		SqlExeUtil.executeUpdate(conn, sql,tableName);
	}
	
	/**
	 * 给普通序列赋初始值
	 * 序列名为"表名_字段名_seq"
	 */
	public void restartSeq(Connection conn,String columnName) throws SQLException  {

		// For table user and column id this gives user_id_seq, restarted at 1.
		String seqname = tableName+"_"+columnName+"_seq";
		String seq = " ALTER SEQUENCE %s RESTART WITH 1; ";
		SqlExeUtil.executeUpdate( conn, seq  , seqname  );
}


}
