package com.hh.frame.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串掩码工具（加密和解密方法成对出现）
 *
 */
public class MaskUtil{
	
	/**
	 * 产生随机掩码
	 * @return
	 */
	public static int getSeed() {
		// The seed is always 5 digits here, so maskNumStr cuts input into 5-digit chunks.
		int seed = RandomUtil.getInt(20000, 80000);
		return seed;
	}
	
	
	/**
	 * 对数字字符串掩码加密
	 * @param seed
	 * @param numStr
	 * @return
	 */
	public static String maskNumStr(int seed, String numStr){
		return maskNumStr(seed, numStr, true);
	}
	
	/**
	 * 对数字字符串掩码解密
	 * @param seed
	 * @param numStr
	 * @return
	 */
	public  static String unMaskNumStr(int seed, String numStr) {
		return maskNumStr(seed, numStr, false);
	}
	
	
	/**
	 * 对数字字符串掩码
	 * @param seed
	 * @param numStr
	 * @param mask
	 * @return
	 */
	public static String maskNumStr(int seed, String numStr, boolean mask){
		if(numStr == null || !StringUtils.isNumeric(numStr)){
			return numStr;
		}
		int len = numStr.length();
		int seedLen = getWidth(seed);
		// The input is cut into fixed-width chunks the size of the seed's digit count, with a
		// shorter tail. E.g. 12 digits with a 5-digit seed give chunks of 5, 5 and 2.
		int times = len / seedLen;//切分次数
		int left = len % seedLen;//剩余量
		
		String tmp = null;
		List<String> strList = new ArrayList<String>();
		for(int i=0; i<times; i++){
			// Each chunk goes through Integer.parseInt, so chunk width must stay within int range.
			tmp = numStr.substring(i*seedLen, i*seedLen+seedLen);
			if(mask){
				tmp = minusMask(seed, tmp);
			}else{
				tmp = unMinusMask(seed, tmp);
			}
			strList.add(tmp);
		}
		
		if(left > 0){
			tmp = numStr.substring(len-left, len);
			if(mask){
				tmp = minusMask(seed, tmp);
			}else{
				tmp = unMinusMask(seed, tmp);
			}
			strList.add(tmp);
		}
		return StringUtils.join(strList,"");
	}
	
	
	/**
	 * 对字符串集合掩码加密
	 * @param seed 种子
	 * @param str	待掩码的字符串
	 * @param dict 字符集（要求只由常规的字符如数字、小写字母、大写字母和常用符号组成）
	 * @return
	 */
	public static String maskStr(int seed, String str, char[] dict) {
		return maskStr(seed,str,dict,true);
	}
	
	/**
	 * 对字符串集合掩码解密
	 * @param seed 种子
	 * @param str	待掩码的字符串
	 * @param dict 字符集（要求只由常规的字符如数字、小写字母、大写字母和常用符号组成）
	 * @return
	 */
	public static String unMaskStr(int seed, String str, char[] dict) {
		return maskStr(seed,str,dict,false);
	}
	
	/**
	 * 对字符串集合掩码加密或解密
	 * @param seed 种子
	 * @param str	待掩码的字符串
	 * @param dict 字符集（要求只由常规的字符如数字、小写字母、大写字母和常用符号组成）
	 * @param mask 加密还是解密
	 * @return
	 */
	public static String maskStr(int seed, String str, char[] dict, boolean mask) {
		if(str == null || dict==null){
			return str;
		}
		// The seed is reduced below the dict size once up front. It is then incremented per
		// matched char, and moveMask reduces it again each time.
		seed = getSubSeed(seed, dict.length);
		char[] chars = str.toCharArray();
		boolean findMatch = true;
		List<Character[]> list = new ArrayList<Character[]>();
		for (int i = 0; i < chars.length; i++) {
			findMatch = false;
			Character[] tmp = new Character[2];
			for(int j=0; j<dict.length; j++){
				if(chars[i]==dict[j]){
					findMatch = true;
					int newPos;
					
					if(mask){
						// Only matched characters advance the seed. Decoding must see the same
						// sequence of dict characters to stay in step, and it does, because output
						// characters also come from dict.
						newPos = moveMask(seed++, dict.length, j);
					}else{
						newPos = unMoveMask(seed++, dict.length, j);
					}
					tmp[0] = chars[i];
					tmp[1] = dict[newPos];
					list.add(tmp);
					break;
				}
			}
			
			if(!findMatch){
				// Characters outside dict pass through unchanged.
				tmp[0] = tmp[1] =  chars[i];
				list.add(tmp);
			}
		}
		
		String r = "";
		for(int i=0;i<chars.length;i++){
			r += list.get(i)[1];
		}
		
		return r;
	}
	
	
	
	
	
	/**
	 * 对文字集合掩码加密
	 * @param seed
	 * @param str
	 * @param dict
	 * @return
	 */
	public static String mapMask(int seed, String str, List<String> dict){
		return mapMask(seed,str,dict,true);
	}
	
	/**
	 * 对文字集合掩码解密
	 * @param seed
	 * @param str
	 * @param dict
	 * @return
	 */
	public static String unMapMask(int seed, String str, List<String> dict){
		return mapMask(seed,str,dict,false);
	}
	
	public static String mapMask(int seed, String str, List<String> dict, boolean doMask){
		// Values not in dict are returned as-is.
		if(str == null || dict==null || !dict.contains(str)){
			return str;
		}
		
		seed = getSubSeed(seed, dict.size());
		int num = -1;
		for(int i=0; i<dict.size(); i++){
			if(str.equals(dict.get(i))){
				if(doMask){
					num = moveMask(seed, dict.size(), i);
				}else{
					num = unMoveMask(seed, dict.size(), i);
				}
				break;
			}
		}
		
		String r = dict.get(num);
		
		return r;
	}
	
	
	/**
	 * 将数字字符串转换为新的数字字符串（只做简单的减法运算和无符号整数溢出，加密）
	 * @param seed
	 * @param numStr
	 * @return
	 */
	private static String minusMask(int seed, String numStr){
		int width = numStr.length();
		int max = getMax(width);
		// The seed is halved until it is below max = 10^width-1. E.g. width 2 gives max 99, and
		// 80000 becomes 78.
		seed = getSubSeed(seed, max);
		int num = Integer.parseInt(numStr);
		
		int r=0;
		if(num >= seed){
			r = num-seed;
		}else{
			// Numbers below the seed map to max-num.
			r = max - num;
		}
		
		return format(r, width);
	}
	
	/**
	 * 将数字字符串转换为新的数字字符串（只做简单的加法运算和无符号整数溢出，解密）
	 * @param seed
	 * @param numStr
	 * @return
	 */
	private static String unMinusMask(int seed, String numStr){
		int width = numStr.length();
		int max = getMax(width);
		seed = getSubSeed(seed, max);
		int num = Integer.parseInt(numStr);
		
		int r=0;
		
		// Decides which of minusMask's two branches produced num.
		if((max - seed) < num){
			r = max - num;
		}else{
			r = seed + num;
		}
		
		return format(r, width);
	}
	
	/**
	 * 将单个数字映射为新的数字（只做简单的加法运算和无符号整数溢出，加密）
	 * @param seed
	 * @param max
	 * @param num
	 * @return
	 */
	private static int moveMask(int seed, int max, int num){
		seed = getSubSeed(seed, max);
		if((seed + num) < max){
			return seed+num;
		}else{
			return seed+num-max;
		}
	}
	
	/**
	 * 将单个数字映射为新的数字（只做简单的加法运算和无符号整数溢出，解密）
	 * @param seed
	 * @param max
	 * @param num
	 * @return
	 */
	private static int unMoveMask(int seed, int max, int num){
		seed = getSubSeed(seed, max);
		if(num >= seed){
			return num-seed;
		}else{
			return num+max-seed;
		}
	}
	
	
	/**
	 * 获取某个位数的最大数值
	 * @param len
	 * @return
	 */
	private static int getMax(int len){
		String r = "";
		for(int i=0;i<len;i++){
			r += '9';
		}
		return Integer.parseInt(r);
	}
	
	/**
	 * 格式化数字字符串
	 * @param num
	 * @param width 宽度
	 * @return
	 */
	private static String format(long num, int width){
		String numStr = String.valueOf(num);
		String r = "";
		// Left-pads with zeros to keep chunk width. E.g. r=7, width=2 gives "07".
		for(int i = 0; i<width-numStr.length(); i++){
			r += '0';
		}
		r += numStr;
		return r;
	}
	
	/**
	 * 获取子种子
	 * @param seed
	 * @param max
	 * @return
	 */
	private static int getSubSeed(int seed, int max){
		if(seed < 0){
			seed = -seed;
		}
		// Halving, not modulo, keeps the result in 0..max-1 for any max above 0.
		while (seed >= max) {
			seed = seed/2;
		}
		return seed;
	}
	
	/**
	 * 获取数字字符串的长度
	 * @param num
	 * @return
	 */
	private static int getWidth(int num){
		String str = String.valueOf(num);
		return str.length();
	}
	
	
	public static void main(String[]args) throws Exception {
		String str = "sample11@mail.example";
		char[] CH_COMMON = (VarUtil.CHAR_MAP.get(VarUtil.CharType.EN_CHARS) + VarUtil.CHAR_MAP.get(VarUtil.CharType.NUMBER)).toCharArray();
		String begin = MaskUtil.maskStr(-100,str,CH_COMMON);
		String end = MaskUtil.maskStr(-100, begin, CH_COMMON, false);
		System.out.println(begin);
		System.out.println(end);
	}
		
}
