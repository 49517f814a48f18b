/*
 * The name is fixed by the constructor and has no setter; the value stays null until setValue is
 * called.
 */
package com.hh.frame.common.util.db;

/**
 * <p>
 * 描述：一行记录中的一列(列名和值)
 * </p>
 */
public class ColumnBean {

	private String name;

	private String value;

	public ColumnBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
