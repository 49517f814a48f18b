/*
 * Loads an XML file into a DOM Document and reads text from it by XPath; getTxts and getTxt take
 * the Document that getXMLDocFromFile returns. Each lookup builds a fresh XPath object, so no
 * XPath state is kept between calls.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml工具
 */
public class XmlUtil {

	/**
	 * 读取xml文件
	 * @param xmlPath 文件路径
	 */
	public static Document getXMLDocFromFile(String xmlPath) throws Exception {
		// The factory keeps its defaults, so it is not namespace aware; a missing file or
		// malformed XML propagates as an exception.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath));
	}

	/**
	 * 按文档顺序获取xpath匹配到的所有节点的文本
	 */
	public static List<String> getTxts(Document doc, String xpath) throws Exception {
		// NODESET returns every match in document order, and a query with no match yields an empty
		// list. getTextContent joins all descendant text, so an element with children returns
		// their text concatenated.
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i).getTextContent());
		}
		return list;
	}

	/**
	 * 获取xpath匹配到的第一个节点的文本,没有匹配时返回null
	 */
	public static String getTxt(Document doc, String xpath) throws Exception {
		// NODE evaluation yields the first match in document order, or null when nothing matches.
		Node node = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODE);
		return node == null ? null : node.getTextContent();
	}
}
