/*
 * Static helpers for string lists and for tables held as lists of rows, where the print and
 * column-lookup methods treat the first row as a header. The set-style methods send
 * case-insensitive matching through isContains. The column helpers all count positions from 1:
 * lookup by name finds the header position and hands it to the index version, and keepCols turns
 * its keep set into a remove set for removeCols. The column add and remove methods replace each
 * row with a new list and return the same outer dataset object.
 */
package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 列表工具
 *
 */
public class ListUtil {
	
	/**
	 * 取差集
	 * @param sourceList
	 * @param excludeList
	 * @param ignoreUpperCase 忽略大小写
	 * @return
	 */
	public static List<String> removeAll(List<String> sourceList, List<String> excludeList, boolean ignoreUpperCase){
		// A null on either side yields a new empty list instead of an exception, so every branch
		// returns a non-null list.
		if(sourceList == null || excludeList == null){
			return new ArrayList<String>();
		}
		if(!ignoreUpperCase){
			// The case-sensitive path changes the caller's sourceList and returns that same
			// object; the case-insensitive path below leaves it alone and builds a new list.
			sourceList.removeAll(excludeList);
			return sourceList;
		}else{
			// Keeps each source entry, duplicates included, that has no equalsIgnoreCase match;
			// e.g. ["A","b","a"] minus ["a"] gives ["b"].
			List<String> resList = new ArrayList<String>();
			for(String data : sourceList){
				boolean isConatins = isContains(data, excludeList, true);
				if(!isConatins){
					resList.add(data);
				}
			}
			return resList;
		}
	}
	
	/**
	 * 取交集
	 * @param sourceList
	 * @param includeList
	 * @param ignoreUpperCase 忽略大小写
	 * @return
	 */
	public static List<String> retainAll(List<String> sourceList, List<String> includeList, boolean ignoreUpperCase){
		if(sourceList == null || includeList == null){
			return new ArrayList<String>();
		}
		if(!ignoreUpperCase){
			sourceList.retainAll(includeList);
			return sourceList;
		}else{
			List<String> resList = new ArrayList<String>();
			for(String data : sourceList){
				boolean isConatins = isContains(data, includeList, true);
				if(isConatins){
					resList.add(data);
				}
			}
			return resList;
		}
	}
	
	
	/**
	 * 判断字符串是否在列表中存在（不包含列表为null，包含列表为空，data为null，都返回false）
	 * @param data
	 * @param strList
	 * @param ignoreUpperCase
	 * @return
	 */
	public static boolean isContains(String data, List<String> strList, boolean ignoreUpperCase){
		// These checks run before the loop, so data is never null there; the elements of strList
		// must be non-null, since each one is the receiver of the comparison.
		if(strList==null || strList.size()==0){
			return false;
		}
		if(data == null){
			return false;
		}
		for(String str : strList){
			if(ignoreUpperCase){
				if(str.equalsIgnoreCase(data)){
					return true;
				}
			}else{
				if(str.equals(data)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 打印字符串列表
	 * @param dataset
	 */
	public static void printList(List<List<String>> dataset){
		// A dashed rule follows only the first row, marking it as the header; an empty dataset
		// prints nothing.
		for(int i=0; i<dataset.size(); i++){
			List<String> row = dataset.get(i);
			String line = StringUtils.join(row, '|');
			System.out.println(line);
			
			if(i == 0){
				System.out.println("-------------------------------");
			}
		}
	}
	
	/**
	 * 打印对象列表
	 * @param dataset
	 */
	public static void printListObj(List<List<Object>> dataset){
		for(int i=0; i<dataset.size(); i++){
			List<Object> row = dataset.get(i);
			String line = StringUtils.join(row, '|');
			System.out.println(line);
			
			if(i == 0){
				System.out.println("-------------------------------");
			}
		}
	}
	
	
	/**
	 * 打印列表
	 * @param colList
	 */
	public static void printColumnList(List<String> colList){
		for(int i=0; i<colList.size(); i++){
			String line = colList.get(i);
			System.out.println(line);
			if(i == 0){
				System.out.println("-------------------------------");
			}
		}
	}
	
	/**
	 * 按首行的列名获取指定列（忽略大小写），找不到返回null
	 * @param dataset
	 * @param columName
	 * @return
	 */
	public static List<String> getColumn(List<List<String>> dataset, String columName){
		// The first row is read as the header, so dataset must hold at least one row, and the
		// returned column starts with the matching header cell itself.
		List<String> columnNameList = dataset.get(0);
		int index = 0;
		boolean findMatch = false;
		for(String name : columnNameList){
			// index is incremented before the test, so it already holds the 1-based position the
			// index overload expects; for header [ID, Name] and "name" the loop stops with index
			// 2.
			index++;
			if(name.equalsIgnoreCase(columName)){
				findMatch = true;
				break;
			}
		}
		if(findMatch){
			return getColumn(dataset, index);
		}
		return null;
	}
	
	/**
	 * 获取指定列(列从1开始算)
	 * @return
	 */
	public static List<String> getColumn(List<List<String>> dataset, int columnIndex){
		List<String> list = new ArrayList<String>(dataset.size());
		for(List<String> rowList : dataset){
			// Every row must have at least columnIndex cells; columnIndex 1 reads element 0 of
			// each row.
			list.add(rowList.get(columnIndex-1));
		}
		return list;
	}
	
	/**
	 * 添加一列
	 * @param dataset
	 * @param column
	 * @param columnIndex
	 * @return
	 */
	public static List<List<String>> addColumn(List<List<String>> dataset, List<String> column, int columnIndex){
		// The new cell goes just before the existing cell at 1-based columnIndex; a row shorter
		// than columnIndex is copied unchanged with no new cell.
		for(int i=0; i<dataset.size(); i++){
			List<String> oldLine = dataset.get(i);
			List<String> newLine = new ArrayList<String>();
			// Rows past the end of column get an empty string, e.g. a 3-row dataset with a 2-value
			// column puts "" into row 3.
			String newValue = "";
			if(column.size()>i){
				newValue = column.get(i);
			}
			for(int j=0; j<oldLine.size(); j++){
				if(columnIndex == j+1){
					newLine.add(newValue);
					newLine.add(oldLine.get(j));
				}else{
					newLine.add(oldLine.get(j));
				}
			}
			dataset.set(i, newLine);
		}
		return dataset;
	}
	
	/**
	 * 移除数据列
	 * @param dataset
	 * @param idxSet 从1开始数
	 * @return
	 */
	public static List<List<String>> removeCols(List<List<String>> dataset, Set<Integer> idxSet){
		for(int i=0; i<dataset.size(); i++){
			List<String> oldLine = dataset.get(i);
			List<String> newLine = new ArrayList<String>();
			for(int j=0; j<oldLine.size(); j++){
				// idxSet holds 1-based positions, hence j+1; positions that match no cell have no
				// effect.
				if(!idxSet.contains(j+1)){
					newLine.add(oldLine.get(j));
				}
			}
			dataset.set(i, newLine);
		}
		return dataset;
	}
	
	/**
	 * 移除数据列
	 * @param dataset
	 * @param idxs 从1开始数
	 * @return
	 */
	public static List<List<String>> removeCols(List<List<String>> dataset, int ... idxs){
		Set<Integer> idxSet = new HashSet<Integer>();
		for(int i : idxs){
			idxSet.add(i);
		}
		return removeCols(dataset, idxSet);
	}
	
	/**
	 * 保留数据列
	 * @param dataset
	 * @param idxSet 从1开始数
	 * @return
	 */
	public static List<List<String>> keepCols(List<List<String>> dataset, Set<Integer> idxSet){
		// Columns are counted from the widest row so every position not listed is removed; e.g.
		// keeping {2} on a 3-wide table removes {1,3}.
		Set<Integer> rmSet = new HashSet<Integer>();
		int colCount = 0;
		for(List<String> row : dataset){
			colCount = Math.max(colCount, row.size());
		}
		for(int i=0; i<colCount; i++){
			if(!idxSet.contains(i+1)){
				rmSet.add(i+1);
			}
		}
		return removeCols(dataset, rmSet);
	}
	
	
	/**
	 * 保留数据列
	 * @param dataset
	 * @param idxs 从1开始数
	 * @return
	 */
	public static List<List<String>> keepCols(List<List<String>> dataset, int ... idxs){
		Set<Integer> set = new HashSet<Integer>();
		for(int i : idxs){
			set.add(i);
		}
		return keepCols(dataset, set);
	}
	
	/**
	 * list转set
	 * @param list
	 * @return
	 */
	public static Set<String> toSet(List<String> list){
		Set<String> set = new HashSet<String>();
		for(String s : list){
			set.add(s);
		}
		return set;
	}
	
	/**
	 * 添加行
	 * @param dataset
	 * @param line
	 * @param lineNum
	 * @return
	 */
	public static List<List<String>> addLine(List<List<String>> dataset, List<String> line, int lineNum){
		// Only a lineNum from 1 to the current size inserts, at index lineNum-1, pushing the old
		// row down; after the insert i+1 can no longer equal lineNum, so at most one row is added
		// and other values leave the dataset unchanged.
		for(int i=0; i<dataset.size(); i++){
			if(lineNum == i+1){
				dataset.add(lineNum-1, line);
			}
		}
		return dataset;
	}

}
