/*
 * Checks HtmlUtil's pretty-printing of fragments, its compact output and its escaping.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtmlUtilTest {

	@Test
	public void formatsEscapesAndCompacts() {
		String html = "<div><p>a &amp; b</p>\n   <span>c</span></div>";
		// format wraps a fragment in a full document with an empty head.
		String doc = HtmlUtil.format(html);
		assertTrue(doc, doc.startsWith("<html>") && doc.contains("<head></head>") && doc.contains("<body>"));
		// formatBody returns only the body content, with one space of indent per level.
		assertEquals("<div>\n <p>a &amp; b</p>\n <span>c</span>\n</div>", HtmlUtil.formatBody(html));
		// 不加缩进和换行
		assertEquals("<div><p>x</p><b>y</b></div>", HtmlUtil.smallest("<div><p>x</p><b>y</b></div>"));
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&lt;/a&gt;", HtmlUtil.escapeHtml("<a href=\"x\">&</a>"));
		// Blank input gives null, not an empty string.
		assertNull(HtmlUtil.escapeHtml("  "));
	}
}
