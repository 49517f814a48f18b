/*
 * Holds one table row as an ordered list of named string columns, looked up by name without regard
 * to case; generated subclasses register their names through addColumn and read and write through
 * getValue and setValue.
 */
package com.hh.frame.common.util.db;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：对应数据库中表的一行记录
 * </p>
 * 
 *
 */
public class RowBean {

	/**
	 * Kept in the order addColumn receives the names, each name stored upper-cased.
	 */
	private List<ColumnBean> cloumns = new ArrayList<ColumnBean>();

	/**
	 * 返回该行所有数据
	 * 
	 * @return
	 */
	public List<ColumnBean> getColumns() {
		return cloumns;
	}

	/**
	 * 添加列
	 * 
	 * @param columnNames
	 */
	protected void addColumn(String[] columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			ColumnBean cb = new ColumnBean(columnNames[i].toUpperCase());
			cloumns.add(cb);
		}
	}

	/**
	 * 根据列名获取某列数据
	 * 
	 * @param name
	 * @return
	 */
	protected String getValue(String name) {
		name = name.toUpperCase();
		for (int i = 0; i < cloumns.size(); i++) {
			// getValue returns the first column that matches, whereas setValue keeps looping and
			// so writes the value into every column with that name.
			if (cloumns.get(i).getName().equalsIgnoreCase(name)) {
				return cloumns.get(i).getValue();
			}
		}
		return null;
	}

	public void setValue(String name, String value) {
		name = name.toUpperCase();
		for (int i = 0; i < cloumns.size(); i++) {
			if (cloumns.get(i).getName().equalsIgnoreCase(name)) {
				cloumns.get(i).setValue(value);
			}
		}
	}

	/**
	 * <p>
	 * 描述：oracle布尔值转boolean
	 * </p>
	 * 
	 * @param value
	 * @return boolean
	 */
	public boolean str2Bool(String value) {
		// Only the exact lower-case strings "t" and "true" give true; "T", "TRUE", null and
		// anything else give false.
		if ("t".equals(value) || "true".equals(value)) {
			return true;
		} else {
			return false;
		}
	}
}
