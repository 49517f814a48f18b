/*
 * Comparison helpers for tests: strings, lists of strings and lists of rows are compared with
 * optional case folding and whitespace removal, and a text file can be cut into sections separated
 * by a marker line. cmpData turns each row into its toString form, optionally sorts the rows, and
 * passes the lists to cmpLine, which compares the lists' toString forms through cmpStr.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class TestUtil {
/**
 * Default section marker for readTxt; a line must equal it exactly to count as a marker.
 */
public static final String SPLIT="-------------------------------";
	
	
	/**
	 * 比较字符字符串
	 * @param str1
	 * @param str2
	 * @param ignoreSapce		忽略空白字符
	 * @param ignoreCase		忽略大小写
	 * @return
	 */
	public static boolean cmpStr(String str1,String str2,boolean ignoreSapce,boolean ignoreCase){
		// Two nulls are equal; a null and a non-null string are not.
		if(null==str1&&null==str2) return true;
		if(null==str1&&null!=str2) return false;
		if(null!=str1&&null==str2) return false;

		// Both strings are upper-cased before whitespace is stripped, so the two options combine.
		if(ignoreCase){
			str1=str1.toUpperCase();
			str2=str2.toUpperCase();
		}
		
		// Only newline, carriage return, tab and space are dropped, wherever they occur; e.g. "a
		// b" equals "AB" with both flags set.
		if(ignoreSapce){
			StringBuffer sa=new StringBuffer();
			StringBuffer sb=new StringBuffer();
			
			char[] char1=str1.toCharArray();
			char[] char2=str2.toCharArray();
			for(char ch1:char1){
				if(ch1=='\n' || ch1=='\r' || ch1=='\t' || ch1==' ') continue;
				else sa.append(ch1);
			}
			
			for(char ch2:char2){
				if(ch2=='\n' || ch2=='\r' || ch2=='\t' || ch2==' ') continue;
				else sb.append(ch2);
			}
			return sa.toString().equals(sb.toString());
		}else{
			return str2.equals(str1);
		}
		
	}
	
	public static boolean cmpStr(String str1,String str2){
		// The short form ignores both whitespace and case.
		return cmpStr(str1, str2, true, true);
	}
	
	public static boolean cmpLine(List<String> line1,List<String> line2,boolean ignoreSapce,boolean ignoreCase){
		
		if(null==line1&&null==line2) return true;
		if(null==line1&&null!=line2) return false;
		if(null!=line1&&null==line2) return false;
		
		// Sizes are checked first because the joined strings alone could match for lists of
		// different lengths.
		if(line1.size()!=line2.size()) return false;
		
		// Compares the lists' toString forms, so [A, b] and [a,B] are equal when both whitespace
		// and case are ignored.
		if(!cmpStr(line1.toString(),line2.toString(),ignoreSapce,ignoreCase)) return false;
		
		return true;
	}
	
	public static boolean cmpLine(List<String> line1,List<String> line2){
		// The short form ignores both whitespace and case.
		return cmpLine(line1,line2, true, true);
	}
	
	/**
	 * 比较两组二维数据是否一致
	 * @param data1
	 * @param data2
	 * @param ignoreSapce
	 * @param ignoreCase
	 * @param ignoreOrder
	 * @return
	 */
	public static boolean cmpData(List<List<String>> data1,List<List<String>> data2,boolean ignoreSapce,boolean ignoreCase,boolean ignoreOrder){
		
		if(null==data1&&null==data2) return true;
		if(null==data1&&null!=data2) return false;
		if(null!=data1&&null==data2) return false;
		
		if(data1.size()!=data2.size()) return false;
		
		List<String> d1=new ArrayList<String>();
		List<String> d2=new ArrayList<String>();
		
		for(int i=0;i<data1.size();i++){
			
			List<String> al=data1.get(i);
			List<String> bl=data2.get(i);
			
			// A null row is stored as the "___null" marker so it keeps its position; a list's
			// toString starts with "[" and never equals that marker.
			if(al==null) d1.add("___null");else d1.add(al.toString());
			if(bl==null) d2.add("___null");else d2.add(bl.toString());
		}
		
		// Sorting the row strings compares the rows as an unordered multiset; columns within a row
		// keep their order. The rows are sorted in the form in which they are compared.
		if(ignoreOrder){
			for(List<String> d:Arrays.asList(d1,d2)){
				for(int i=0;i<d.size();i++){
					String row=d.get(i);
					if(ignoreCase) row=row.toUpperCase();
					if(ignoreSapce) row=row.replaceAll("[\n\r\t ]", "");
					d.set(i, row);
				}
				Collections.sort(d);
			}
		}
		
		// cmpLine applies the case and whitespace rules again to the joined row lists.
		return cmpLine(d1, d2, ignoreSapce, ignoreCase);
		
	}
	
	public static boolean cmpData(List<List<String>> data1,List<List<String>> data2){
		// The short form ignores whitespace, case and row order.
		return cmpData(data1, data2, true, true, true);
	}

	
	/**
	 * 读取第n个-------------------------------之间的内容
	 * 
	 * @param count 读第几个-------------------------------之间
	 * @param split 读取的间隔符
	 */
	public static String readTxt(File file,int count,String split) throws IOException{
		List<String> lines=	FileUtils.readLines(file,"UTF-8");
		StringBuilder sb=new StringBuilder();
		int breakCount=0;
		// Sections count from 0, section 0 being the text before the first marker; the chosen
		// section's lines are joined without line breaks. E.g. lines a, MARK, b, c, MARK with
		// count 1 give "bc", and a count past the last marker gives "".
		for(int i=0;i<lines.size()&&breakCount<=count;i++){
			if(count==breakCount){
				if( lines.get(i).equals(split)) break;
				sb.append(lines.get(i));
			}
			// Counting after the append check lets a marker end the current section without being
			// included in it.
			if( lines.get(i).equals(split)) breakCount++;
		}
		return sb.toString();
	}
	
	public static String readTxt(File file,int count) throws IOException{
		return readTxt(file, count, SPLIT);
	}
	
	
}
