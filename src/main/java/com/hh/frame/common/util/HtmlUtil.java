/*
 * Wraps jsoup and commons-lang to reformat and escape HTML text. Each formatting method parses its
 * input as a body fragment, and the three differ only in what part of the parsed document they
 * print and whether it is pretty-printed.
 */
package com.hh.frame.common.util;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlUtil {
	
	/**
	 * Returns the whole pretty-printed document, with html, head and body wrapper tags added
	 * around the fragment.
	 */
	public static String format(String html){
		Document doc = Jsoup.parseBodyFragment(html);
		return doc.html();
	}
	
	/**
	 * Returns only the contents of the body element, pretty-printed.
	 */
	public static String formatBody(String htmlBody){
		Document doc = Jsoup.parseBodyFragment(htmlBody);
		return doc.body().html();
	}
	
	/**
	 * 将HTML特殊字符(如 &lt;,&gt;,&quot;,&amp;)转义成实体,空白输入返回null
	 * 
	 * @return
	 */
	public static String escapeHtml(String html){		
		if(StringUtils.isNoneBlank(html)){
			return StringEscapeUtils.escapeHtml(html);
		} else {
			return null;
		}
	}
	
	public static String smallest(String html){
		Document doc = Jsoup.parseBodyFragment(html);
		// Printed without pretty-printing, so no indentation or line breaks are added.
		doc.outputSettings().prettyPrint(false);
		return doc.body().html();
	}
}
