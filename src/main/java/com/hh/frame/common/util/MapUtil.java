/*
 * Sorts maps into new ordered maps, and edits maps by value or by renamed keys. Key sorting copies
 * entries into a TreeMap, which keeps its comparator in the result; value sorting sorts the entry
 * list and replays it into a LinkedHashMap, so insertion order carries the sort. Both comparators
 * choose Integer, Float, Double or Long comparison from the first operand's type and otherwise
 * fall back to toString order. They put nulls first when ascending and last when descending. The
 * removal helpers change the map passed in, while the key-renaming helpers build new maps.
 */
package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * 哈希表工具
 *
 */
public class MapUtil {
	
	/**
	 * The demo HashMap holds a null key and two null values so that the null branches of both
	 * comparators are exercised.
	 */
	public static void main(String[] args) {
		Map<String,Integer> test = new HashMap<String, Integer>();
		test.put("a", 1);
		test.put("d", 2);
		test.put(null, null);
		test.put("c", 3);
		test.put("e", null);
		test.put("bbbbbbbbbbbb", 4);
		Map<String,Integer> tasc = null;
		Map<String,Integer> tdesc = null;
		
		System.out.println("----------MAP集合按VALUE升序排序------------");
		tasc = sortMapByValue(test,true);
		System.out.println(tasc);
		
		System.out.println("----------MAP集合按KEY升序排序------------");
		tasc = sortMapByKey(test,true);
		System.out.println(tasc);
		
		
		System.out.println("----------MAP集合按VALUE降序排序------------");
		tdesc = sortMapByValue(test,false);
		System.out.println(tdesc);
		System.out.println("----------MAP集合按KEY降序排序------------");
		tdesc = sortMapByKey(test,false);
		System.out.println(tdesc);
	}
	
	
	/**
	 *  按照key对map排序
	 * asc 升序还是降序，true:升序 ; false:降序
	 * 成员key能够转换为int、long、double、flot没有null否则可能会抛出异常
	 */
	public static <K, V> Map<K,V> sortMapByKey(final Map<K,V> oriMap , final Boolean asc) {
		// Null or empty input returns a new empty HashMap rather than a sorted map.
		if (oriMap == null || oriMap.isEmpty() ) {
			return new HashMap<K, V>();
		}
		
		// The TreeMap keeps this comparator, so later puts into the result stay sorted; keys the
		// comparator rates as equal, such as two distinct objects with the same toString, collapse
		// into one entry.
		Map<K,V> sortMap = new TreeMap<K, V>(new Comparator<K>() {
			@Override
			public int compare(K o1, K o2) {
				if(asc){
					if(o1 != null && o2 != null){
						// Only o1's type picks the branch and o2 is cast to that type, so when
						// keys mixing Integer with another type are compared, the cast throws
						// ClassCastException.
						if(o1 instanceof Integer){
							Integer c1 = (Integer)o1;
							Integer c2 = (Integer)o2;
							return c1.compareTo(c2);
						}else if(o1 instanceof Float){
							Float c1 = (Float)o1;
							Float c2 = (Float)o2;
							return c1.compareTo(c2);
						}else if(o1 instanceof Double){
							Double c1 = (Double)o1;
							Double c2 = (Double)o2;
							return c1.compareTo(c2);
						}else if(o1 instanceof Long){
							Long c1 = (Long)o1;
							Long c2 = (Long)o2;
							return c1.compareTo(c2);
						}else{
							// Any other type, String included, is ordered by toString, so the
							// string keys "10" and "9" sort with "10" first.
							return o1.toString().compareTo(o2.toString());
						}
					}else{
						if(o1 == null && o2 != null){
							return -1;//null视为最小值
						}else if(o1 != null && o2 == null){
							return 1;
						}else{
							return 0;
						}
					}
				}else{
					// Descending swaps the operands instead of negating the result, and the null
					// branch below is reversed too, so nulls end up last.
					if(o1 != null && o2 != null){
						//降序
						if(o1 instanceof Integer){
							Integer c1 = (Integer)o1;
							Integer c2 = (Integer)o2;
							return c2.compareTo(c1);
						}else if(o1 instanceof Float){
							Float c1 = (Float)o1;
							Float c2 = (Float)o2;
							return c2.compareTo(c1);
						}else if(o1 instanceof Double){
							Double c1 = (Double)o1;
							Double c2 = (Double)o2;
							return c2.compareTo(c1);
						}else if(o1 instanceof Long){
							Long c1 = (Long)o1;
							Long c2 = (Long)o2;
							return c2.compareTo(c1);
						}else{
							return o2.toString().compareTo(o1.toString());
						}
					}else{
						if(o1 == null && o2 != null){
							return 1;//null视为最小值
						}else if(o1 != null && o2 == null){
							return -1;
						}else{
							return 0;
						}
					}
				}
			}
		});

		// putAll sends each entry through the comparator; the demo's null key gets its place from
		// the null branches.
		sortMap.putAll(oriMap);
		return sortMap;
	}
	
	/**
	 * 按照 value 对map 排序
	 * asc:true:升序 ; false:降序
	 */
	public static <K, V> Map<K,V> sortMapByValue(final Map<K,V> oriMap, final Boolean asc) {  
        if (oriMap == null || oriMap.isEmpty() ) {  
            return new HashMap<K, V>();  
        }  
        // LinkedHashMap keeps insertion order, and that order is all that carries the sort into
        // the returned map.
        Map<K, V> sortedMap = new LinkedHashMap<K, V>();
        List<Map.Entry<K, V>> entryList = new ArrayList<Map.Entry<K, V>>(oriMap.entrySet());
        // Collections.sort is stable, so entries with equal values keep the source map's iteration
        // order; in the demo, ascending gives the two null-valued keys first, then 1, 2, 3, 4.
        Collections.sort(entryList,  new Comparator<Map.Entry<K, V>>() {  
            @Override  
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) { 
    			if(asc){
					if(o1.getValue() != null && o2.getValue() != null){
						if(o1.getValue() instanceof Integer){
							Integer c1 = (Integer)o1.getValue();
							Integer c2 = (Integer)o2.getValue();
							return c1.compareTo(c2);
						}else if(o1.getValue() instanceof Float){
							Float c1 = (Float)o1.getValue();
							Float c2 = (Float)o2.getValue();
							return c1.compareTo(c2);
						}else if(o1.getValue() instanceof Double){
							Double c1 = (Double)o1.getValue();
							Double c2 = (Double)o2.getValue();
							return c1.compareTo(c2);
						}else if(o1.getValue() instanceof Long){
							Long c1 = (Long)o1.getValue();
							Long c2 = (Long)o2.getValue();
							return c1.compareTo(c2);
						}else{
							// Non-numeric values compare by toString; as with keys, values of
							// mixed numeric types fail on the cast.
							return o1.getValue().toString().compareTo(o2.getValue().toString());
						}
					}else{
						if(o1.getValue() == null && o2.getValue() != null){
							return -1;//null视为最小值
						}else if(o1.getValue() != null && o2.getValue() == null){
							return 1;
						}else{
							return 0;
						}
					}
				}else{
					if(o1.getValue() != null && o2.getValue() != null){
						//降序
						if(o1.getValue() instanceof Integer){
							Integer c1 = (Integer)o1.getValue();
							Integer c2 = (Integer)o2.getValue();
							return c2.compareTo(c1);
						}else if(o1.getValue() instanceof Float){
							Float c1 = (Float)o1.getValue();
							Float c2 = (Float)o2.getValue();
							return c2.compareTo(c1);
						}else if(o1.getValue() instanceof Double){
							Double c1 = (Double)o1.getValue();
							Double c2 = (Double)o2.getValue();
							return c2.compareTo(c1);
						}else if(o1.getValue() instanceof Long){
							Long c1 = (Long)o1.getValue();
							Long c2 = (Long)o2.getValue();
							return c2.compareTo(c1);
						}else{
							return o2.getValue().toString().compareTo(o1.getValue().toString());
						}
					}else{
						if(o1.getValue() == null && o2.getValue() != null){
							return 1;//null视为最小值
						}else if(o1.getValue() != null && o2.getValue() == null){
							return -1;
						}else{
							return 0;
						}
					}
				}
            }  
        });  
          
        Iterator<Map.Entry<K, V>> iter = entryList.iterator();  
        Map.Entry<K, V> tmpEntry = null;  
        while (iter.hasNext()) {  
            tmpEntry = iter.next();  
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());  
        }  
        return sortedMap;  
    } 
	
	/**
	 * 根据值删除map对应元素
	 * @param map
	 * @param removeValues
	 */
	public static <K, V> void removeMapByValue(Map<K, V> map,  Set<V> removeValues){
		if(map==null || map.size() == 0 ||
				removeValues == null|| removeValues.size()==0 ){
			return;
		}
		// Removal goes through the key-set iterator, which allows deleting while iterating;
		// calling map.remove here would break the iteration.
		Iterator<K> iter = map.keySet().iterator();
		while(iter.hasNext()){
			K key = iter.next();
			V value = map.get(key);
			
			// A null value is removed only when removeValues itself contains null.
			if(removeValues.contains(value)){
				iter.remove();
			}
		}
	}
	
	
	/**
	 * 列表，哈希表的key部分转换
	 * @param dataMapList
	 * @param keyMap
	 * @return
	 */
	public static List<Map<String,String>> change(List<Map<String,String>> dataMapList, Map<String,String> keyMap){
		// Builds one new map per input map, in the same order, and leaves the input maps
		// unchanged.
		List<Map<String,String>> newListMap = new ArrayList<Map<String,String>>(dataMapList.size());
		
		for(Map<String,String> dataMap : dataMapList){
			Map<String,String> newMap = change(dataMap, keyMap);
			newListMap.add(newMap);
		}
		
		return newListMap;
	}
	
	/**
	 * 哈希表key部分转换
	 * @param dataMap
	 * @param keyMap
	 * @return
	 */
	public static Map<String, String> change(Map<String, String> dataMap, Map<String,String> keyMap){
		Map<String, String> newMap = new HashMap<String, String>(dataMap.size());
		Set<String> keySet = dataMap.keySet();
		for(String oldKey : keySet){
			String newKey;
			// Keys missing from keyMap keep their name; containsKey is used so that a key mapped
			// explicitly to null becomes the null key.
			if(keyMap.containsKey(oldKey)){
				newKey = keyMap.get(oldKey);
			}else{
				newKey = oldKey;
			}
			// When two old keys resolve to the same new key, the one iterated later overwrites the
			// other; e.g. keyMap {a→b} on {a:1, b:2} keeps only one value.
			newMap.put(newKey, dataMap.get(oldKey));
		}
		return newMap;
	}
	
	/**
	 * 打印哈希表
	 * @param map
	 */
	public static void printMap(Map<String, String> map){
		Set<String> keySet = map.keySet();
		for(String key : keySet){
			// One line per entry, as key------value, in the map's own iteration order.
			System.out.println(String.format("%s------%s", key, map.get(key)));
		}
	}
	
	/**
	 * 如果相同就删除
	 * @param map
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean removeSameValue(Map<String, String> map, String key, String value){
		// A key absent from map is left alone; a null value is the same only as null.
		if(map.containsKey(key) && Objects.equals(map.get(key), value)){
			map.remove(key);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Each removeMap entry is checked on its own, and the per-key result is dropped, so this
	 * overload does not report how many entries were removed.
	 */
	public static void removeSameValue(Map<String, String> map, Map<String, String> removeMap){
		for(String key : removeMap.keySet()){
			removeSameValue(map, key, removeMap.get(key));
		}
	}
}
