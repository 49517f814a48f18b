/*
 * Lists the database kinds; AbsInitTool.exist switches on hsql and hhdb.
 */
package com.hh.frame.common.base;

/**
 * 数据库类型
 *
 */
public enum DBTypeEnum {
	oracle,mysql,sqlserver,hhdb,pgsql,hsql,db2,mongodb
}
