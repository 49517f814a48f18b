package com.hh.frame.common.base;

/**
 * 数据业务类型,可以自行扩充
 */
public enum BuzType{
	/**地址*/
	address,
	/**日期*/
	date,
	/**公司*/
	company,
	/**信用卡*/
	credit_card,
	/**邮箱*/
	email,
	/**身份证*/
	id,
	/**General随机生成身份证号*/
	general_id,
	/**姓名*/
	name,
	/**General随机生成数值*/
	general_num,
	/**General随机生成字符串*/
	general_str,
	/**电话*/
	tel,
	xmask,
	/**车牌号码*/
	license_plates,
	/**其他*/
	others,
	/**常量*/
	constant,
	/**表达式*/
	expression ,
	/**手机号码*/
	mobile,
	/**电话**/
	phone ,
	/**职务类型id**/
	office_id ,
	/**邮编**/
	post_code ,
	/**工资**/
	salary ,
	/**公司类型id**/
	company_id ,
	/**英文公司名称**/
	eng_company ,
	/**英文人名**/
	eng_name , 
	/**
	 * Callers use the constant names as they stand, so renaming or reordering changes any value
	 * parsed or stored by name or ordinal.
	 */
	blob , 
	clob;
}
