/*
 * Holds the BaseConfig every table tool reads; the no-argument constructor supplies a default one.
 */
package com.hh.frame.common.base.tab_tool;

/**
 * 每个表的基本工具
 * 
 * 
 */
public abstract class AbsTool {
	/** 基本配置*/
	protected BaseConfig config;
	
	public AbsTool() {
		super();
		this.config = new BaseConfig();
	}

	public AbsTool(BaseConfig config) {
		super();
		this.config = config;
	}

	public BaseConfig getConfig() {
		return config;
	}
}
