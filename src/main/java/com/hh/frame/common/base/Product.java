package com.hh.frame.common.base;

/**
 * 每个产品都有以下属性
 */
public interface Product {

	/**
	 * 英文标识,每个产品都不一样
	 */
	String getName();

	/**
	 * 中文名称
	 */
	String getCnName();
	/**
	 * 产品当前的版本号
	 */
	String getVersion();
	/**
	 * 该产品英文标识的公钥 
	 */
	String getPublicKey();

}
