/*
 * Supplies AbsInitTool's table names from the configured prefix, so one pair of templates serves
 * any prefix.
 */
package com.hh.frame.common.base.tab_tool.demo;

import com.hh.frame.common.base.tab_tool.AbsInitTool;
import com.hh.frame.common.base.tab_tool.BaseConfig;

/**
 * 调用方写的初始化工具, 模板为同包下的init.vm和drop.vm
 */
public class DemoInitTool extends AbsInitTool {

	public DemoInitTool(BaseConfig config) {
		super(config);
	}

	@Override
	protected void addTabs() {
		// demo_user is added first, and AbsInitToolTest expects the "already exists" message to
		// name it.
		tabNames.add(config.getTabPrefix() + "demo_user");
		tabNames.add(config.getTabPrefix() + "demo_role");
	}
}
