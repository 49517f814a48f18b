/*
 * Creates or drops a set of tables by rendering a .vm template found in the concrete subclass's
 * package with the configured dbType and prefix, splitting the text on semicolons and
 * batch-executing the statements. Subclasses list their tables in addTabs, which the existence
 * check in createTab uses.
 */
package com.hh.frame.common.base.tab_tool;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.util.TemplateUtil;
import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 初始化所有表的工具类
 * 
 *
 */
public abstract class AbsInitTool extends AbsTool {

	/**
	 * Uses the runtime class, so a subclass in package a.b loads a/b/init.vm and a/b/drop.vm.
	 */
	private final String INIT_VM = StringUtils.replaceChars(this.getClass().getPackage().getName(), '.', '/')
			+ "/init.vm";
	private final String DROP_VM = StringUtils.replaceChars(this.getClass().getPackage().getName(), '.', '/')
			+ "/drop.vm";

	protected List<String> tabNames = new ArrayList<String>();

	public AbsInitTool(BaseConfig config) {
		super(config);
		// Runs after tabNames is initialised but before any subclass field initialisers, so
		// addTabs cannot rely on the subclass's own fields.
		addTabs();
	}

	public AbsInitTool() {
		super();
		addTabs();
	}

	/**
	 * 创建所有表
	 */
	public void createTab(Connection conn, boolean isOverWirte) throws Exception {
		if (isOverWirte) {
			drop(conn);
		} else {
			// Checks every table before creating any, so one existing table aborts without
			// executing SQL.
			for (String tabName : tabNames) {
				if (exist(conn, tabName)) {
					throw new Exception(String.format("%s表格已经存在", tabName));
				}
			}

		}

		String sql = toCreateSql();

		SqlExeUtil.batchExecute(conn, toSqlList(sql));
	}

	/**
	 * 删除所有表
	 */
	public void drop(Connection conn) throws SQLException, IOException {
		String sql = toDropSql();
		SqlExeUtil.batchExecute(conn, toSqlList(sql));
	}

	public String toCreateSql() throws IOException {
		return toSql(INIT_VM);	
	}

	public String toDropSql() throws IOException {
		return toSql(DROP_VM);
	}

	
	public boolean exist(Connection conn,String tableName) throws SQLException, IOException {
		// HSQL stores unquoted names upper-cased, hence the upper-casing; the hhdb catalogue is
		// queried with the lower-cased name.
		if( config.getDbType() == DBTypeEnum.hsql ) {
			String checkSql = String.format("SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = '%s'",tableName.toUpperCase());
			return SqlQueryUtil.existData(conn, checkSql);
		}else if ( config.getDbType() == DBTypeEnum.hhdb ) {
			String checkSql = String.format("select * from hh_tables where tablename='%s'",  tableName.toLowerCase());
			return SqlQueryUtil.existData(conn, checkSql);
			
		}
		
		return true;
	}
	
	/**
	 * 增加所有的表名
	 * 
	 * @see #tabNames
	 */
	protected abstract void addTabs();

	/**
	 * 解析所需变量到vm文件中,获取执行前的sql语句
	 */
	private String toSql(String vm) throws IOException {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dbType", config.getDbType());
		map.put("prefix", config.getTabPrefix());
		return TemplateUtil.varMap2Str(map, vm);
	}

	/**
	 * 按分号将sql文本截断成多条语句,忽略空白语句
	 */
	private List<String> toSqlList(String sql) {
		// Consecutive semicolons yield no empty token and whitespace-only pieces are dropped, so
		// "a;\n;b;" gives two statements.
		String[] sqls = StringUtils.split(sql, ";");
		List<String> sqlList = new ArrayList<String>();
		for (String s : sqls) {
			if (StringUtils.isNoneBlank(s)) {
				sqlList.add(s);
			}
		}
		return sqlList;
	}

}
