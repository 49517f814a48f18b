/*
 * Splits a string into maximal runs of characters of one class: ASCII digit or not, CJK ideograph
 * in U+4E00–U+9FA5 or not, ASCII letter or not, printable ASCII or not. Each splitter opens the
 * first run with the first character. It then compares each later character's class with the class
 * of the current run, tested on the whole run, and starts a new run when they differ. Joining the
 * returned pieces gives back the input.
 */
package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串分割工具
 *
 */
public class SplitUtil {

	/**
	 * 以数字分组的方式分割字符串
	 * @param str
	 * @return
	 */
	public static List<String> splitByNumGroup(String str){
		String num = "0123456789";
		List<String> list = new ArrayList<String>();
		char[] chars = str.toCharArray();
		String tmp="";
		for(int i=0; i<chars.length; i++){
			// The first character opens the first run, so tmp is never empty inside the loop and
			// the run tests always have text to match.
			if(i==0){
				tmp = ""+ chars[i];
				continue;
			}
			// Every character in tmp shares one class, so testing the whole run is the same as
			// testing its first character; e.g. "ab12c" splits into ["ab", "12", "c"].
			if(num.indexOf(chars[i])>=0 == StringUtils.isNumeric(tmp)){
				tmp += chars[i];
			}else{
				list.add(tmp);
				tmp = ""+ chars[i];
			}
		}
		
		// tmp is empty only for an empty input, which yields an empty list; a null input fails
		// earlier at toCharArray.
		if(!tmp.equals("")){
			list.add(tmp);
		}
		return list;
	}
	
	/**
	 * 以汉字、非汉字分组的方式分割字符串
	 * @param str
	 * @return
	 */
	public static List<String> splitByChineseGroup(String str){
		List<String> list = new ArrayList<String>();
		char[] chars = str.toCharArray();
		String tmp="";
		for(int i=0; i<chars.length; i++){
			if(i==0){
				tmp = ""+ chars[i];
				continue;
			}
			// Two ideographs followed by "abc" split into the ideograph pair and "abc".
			if((isChinese(chars[i]) && isChineseStr(tmp))
					|| (!isChinese(chars[i]) && !isChineseStr(tmp))){
				tmp += chars[i];
			}else{
				list.add(tmp);
				tmp = ""+ chars[i];
			}
		}
		
		if(!tmp.equals("")){
			list.add(tmp);
		}
		return list;
	}
	
	/**
	 * 以英文字母、非英文字母分组的方式分割字符串
	 * @param str
	 * @return
	 */
	public static List<String> splitByLetterGroup(String str){
		List<String> list = new ArrayList<String>();
		char[] chars = str.toCharArray();
		String tmp="";
		for(int i=0; i<chars.length; i++){
			if(i==0){
				tmp = ""+ chars[i];
				continue;
			}
			// Only A–Z and a–z count as letters; digits and accented letters join non-letter runs.
			if((isLetter(chars[i]) && isLetterStr(tmp))
					|| (!isLetter(chars[i]) && !isLetterStr(tmp))){
				tmp += chars[i];
			}else{
				list.add(tmp);
				tmp = ""+ chars[i];
			}
		}
		
		if(!tmp.equals("")){
			list.add(tmp);
		}
		
		return list;
	}
	
	/**
	 * 以可打印字符、其他字符分组的方式分割字符串
	 * @param str
	 * @return
	 */
	public static List<String> splitByCharacterGroup(String str){
		List<String> list = new ArrayList<String>();
		char[] chars = str.toCharArray();
		String tmp="";
		for(int i=0; i<chars.length; i++){
			if(i==0){
				tmp = ""+ chars[i];
				continue;
			}
			if((isCharacter(chars[i]) && isCharacterStr(tmp))
					|| (!isCharacter(chars[i]) && !isCharacterStr(tmp))){
				tmp += chars[i];
			}else{
				list.add(tmp);
				tmp = ""+ chars[i];
			}
		}
		
		if(!tmp.equals("")){
			list.add(tmp);
		}
		
		return list;
	}
	
	
	/**
	 * 判断是否为字母（大写或小写）
	 * @param c
	 * @return
	 */
	private static boolean isLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }
	
	/**
	 * 判断字符串是否都由字母（大小写字母）组成
	 * @param str
	 * @return
	 */
	public static boolean isLetterStr(String str){
		String reg = "[a-zA-Z]+";
		return str.matches(reg);
	}
	
	/**
	 * 判断字符串是否由汉字组成
	 * @param str
	 * @return
	 */
	public static boolean isChineseStr(String str){
		 // Uses the same range as isChinese, so the run test and the character test agree.
		 String reg="[\\u4E00-\\u9FA5]+";
		 return str.matches(reg);
	}
	
	
	/**
	 * 判断是否汉字
	 * @param c
	 * @return
	 */
	private static boolean isChinese(char c) {
		return c >= 0x4E00 &&  c <= 0x9FA5;
	}
	
	/**
	 * 判断字符串是否由可打印字符（常用于词语）组成.
	 * @param str
	 * @return
	 */
	public static boolean isCharacterStr(String str){
		 // Space through tilde is printable ASCII; tab, newline and any non-ASCII character fall
		 // outside and form their own runs.
		 String reg="[\\u0020-\\u007E]+";
		 return str.matches(reg);
	}
	
	/**
	 * 判断是否可打印的字符
	 * @param c
	 * @return
	 */
	private static boolean isCharacter(char c) {
        if (c >= 0x20 && c <= 0x7E) {
            return true;
        }
        return false;
    }
	
}
