/*
 * Works on tables held as a list of rows, each row a list of strings, whose first row or rows are
 * headers. It renders tables as text with a divider line, builds sample tables, pulls columns by
 * 1-based number or by header name, removes or keeps columns by 0-based index in place, and sorts
 * rows in place by one or more columns. Note the two index bases: getColumn counts from 1 while
 * removeCols, keepCols and the sorting methods count from 0.
 */
package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class ListDataUtil {
	public static final String DEFAULT_HEAD_STR = "-------------------------------\n";

	public static void print(List<List<String>> data) {
		// Cells are joined with '|' and the dashed line goes between row 0 and row 1, i.e. right
		// after the first row.
		System.out.println(toString(data, '|', 1,DEFAULT_HEAD_STR));
	}
	
	/**
	 * Each cell is name, row index, then column index, concatenated; getData("r", 2, 2) gives
	 * [[r00, r01], [r10, r11]].
	 */
	public static List<List<String>> getData(String name,int width, int heigh) {
		List<List<String>> data = new ArrayList<List<String>>();
		for(int i=0;i<heigh;i++){
			String lineName = name+i;
			List<String> line = new ArrayList<String>();
			for(int j=0;j<width;j++){
				line.add(lineName+j);
			}
			data.add(line);
		}
		return data;		
	}

	public static String toString(List<List<String>> data,
			char split, int headPos, String headSplit) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			// The divider goes before row headPos; headPos 0, or one at or past the row count,
			// never inserts it.
			if (headPos > 0 && headPos == i && headSplit != null && !headSplit.equals("")) {
				sb.append(headSplit);
			}
			List<String> row = data.get(i);
			// StringUtils.join writes null cells as empty text, so a row [a, null, c] becomes
			// "a||c".
			String line = StringUtils.join(row, split);
			sb.append(line + "\n");
		}

		return sb.toString();
	}
	
	/**
	 * The header row is row 0 and is matched ignoring case; the counter is bumped before the test,
	 * so a match in the first column gives 1, fitting the 1-based getColumn below. An empty
	 * dataset throws on get(0), and no match returns null.
	 */
	public static List<String> getColumn(List<List<String>> dataset, String columName){
		List<String> columnNameList = dataset.get(0);
		int index = 0;
		boolean findMatch = false;
		for(String name:columnNameList){
			index++;
			if(name.equalsIgnoreCase(columName)){
				findMatch = true;
				break;
			}
		}
		
		if(findMatch){
			return getColumn(dataset,index);
		} else {
			return null;
		}
	}

	/**
	 * columnNum is 1-based, and the result holds a cell from every row, header rows included.
	 */
	public static List<String> getColumn(List<List<String>> dataset, int columnNum) {
		List<String> list = new ArrayList<String>(dataset.size());
		
		for (List<String> rowList : dataset) {
			list.add(rowList.get(columnNum-1));
		}

		return list;
	}
	
	/**
	 * Indices are 0-based; they are sorted ascending and removed from highest to lowest so each
	 * removal leaves the positions still to remove unshifted. E.g. {0, 2} on [a, b, c] removes 2
	 * giving [a, b], then 0 giving [b]. Rows are changed in place, so each row list must support
	 * remove.
	 */
	public static List<List<String>> removeCols(List<List<String>> dataset, Set<Integer> idxSet) {
		for (int i = 0; i < dataset.size(); i++) {
			List<String> oldLine = dataset.get(i);
			SortedSet<Integer> set = new TreeSet<Integer>();
			for (int index : idxSet) {
				set.add(index);
			}
			Object[] array = set.toArray();
			for (int j = 0; j < array.length; j++) {
				int lastIndex = (Integer) array[array.length - j - 1];
				oldLine.remove(lastIndex);
			}
			dataset.set(i, oldLine);// 替换值
		}
		return dataset;
	}
	
	/**
	 * Kept cells come out in ascending index order whatever the set's iteration order: {2, 0} on
	 * [a, b, c] gives [a, c]. Each row is replaced by a new list.
	 */
	public static List<List<String>> keepCols(List<List<String>> dataset, Set<Integer> idxSet) {
		for (int i = 0; i < dataset.size(); i++) {
			SortedSet<Integer> set = new TreeSet<Integer>();
			for (int index : idxSet) {
				set.add(index);
			}
			List<String> oldLine = dataset.get(i);
			List<String> newLine = new ArrayList<String>();
			Object[] array = set.toArray();
			for (int j = 0; j < array.length; j++) {
				newLine.add(oldLine.get((Integer) array[j]));
			}
			dataset.set(i, newLine);// 替换值
		}
		return dataset;
	}

	/**
	 * Duplicates collapse and the list's order is lost.
	 */
	public static Set<String> toSet(List<String> list) {
		Set<String> set = new HashSet<String>();
		for (String s : list) {
			set.add(s);
		}
		return set;
	}
	
	
	/**
	 * 根据列进行排序,在原列表上排序并返回
	 * @param beginLine 标题行数
	 * @param orderList 用于排序的列数组 从0开始
	 * @param descList 是否降序数组
	 * @param isNumList 数据是否是纯数字
	 * @return
	 */
	public static List<List<String>> orderByData(List<List<String>> data,final int beginLine, final List<Integer> orderList,final List<Boolean> descList,final List<Boolean> isNumList) {
		// Collections.sort is stable, so rows whose every key compares equal keep their relative
		// order.
		Collections.sort (data, new Comparator<List<String>> () {
			@Override
			public int compare(List<String> o1, List<String> o2) {
				int ret = 0;
				try{
					Boolean flag = false;
					Boolean isNum = false;
					for(int i=0;i<orderList.size();i++){
						// A size mismatch or beginLine below 2 throws before ret changes; the
						// catch prints the stack trace and compare returns 0, and with every
						// comparison equal the stable sort leaves the list as it was.
						if(descList.size()!=orderList.size()) throw new Exception("descList list大小不一致");
						if(beginLine<2) throw new Exception("beginLine 必须大于等于2");
						// A null entry keeps the previous key's setting; the first key defaults to
						// ascending, text comparison.
						if(descList.get(i)!=null) flag = descList.get(i);
						if(isNumList.get(i)!=null) isNum = isNumList.get(i);
						// Rows are matched by reference against the first beginLine rows, and any
						// comparison involving one of them returns 0.
						for(int j=0;j<beginLine;j++){
							if(data.get(j)==o1 || data.get(j)==o2) return ret;
						}
						
						// For a descending key the result is negated, so 1 becomes -1; the first
						// non-zero key decides the order.
						ret = compareObject(orderList.get(i),isNum,o1,o2);
						if(flag) {
                            ret = -ret;
                        }
						if(0 != ret) {
                            return ret;
                        }
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				return ret;
			}
		});
		return data;
	}
	
	/**
	 * num is a 0-based column. A null cell sorts before a non-null one. With isNum, "10" vs "9"
	 * compares 10.0 with 9.0 and gives a positive result, while as text "10" sorts before "9"; a
	 * non-numeric cell throws NumberFormatException, which the comparator above catches.
	 */
	private static<E> int compareObject(int num,boolean isNum,List<E> a,List<E> b) {
		int ret = 0;
		if(a.get(num)==null && b.get(num)==null) return ret;
		else if(a.get(num)==null) {
            ret = -1;
        } else if(b.get(num)==null) {
            ret = 1;
        } else if(a.get(num).equals(b.get(num))){
			ret = 0;
		} else if(isNum){
			Double v1 = Double.valueOf(a.get(num).toString());
			Double v2 = Double.valueOf(b.get(num).toString());
			ret = v1.compareTo(v2);
		} else {
			String str1 = a.get(num).toString();
			String str2 = b.get(num).toString();
			ret = str1.compareTo(str2);
		}
		return ret;
	}
	
	/**
	 * 根据指定列排序,从小到大
	 * @param data
	 * @param columnPos 从0开始
	 * @return
	 */
	public static List<List<String>> orderByData(List<List<String>> data,int columnPos){
		// Sorts on one 0-based column, ascending, comparing the cells as text.
		List<Integer> orderList = new ArrayList<Integer> ();
		orderList.add(columnPos);
		List<Boolean> descList = new ArrayList<Boolean> ();
		descList.add(false);
		List<Boolean> isNumList = new ArrayList<Boolean> ();
		isNumList.add(false);
		// beginLine 2 keeps the two header rows (names and types) in place.
		return orderByData(data,2,orderList,descList,isNumList);
	}
}
