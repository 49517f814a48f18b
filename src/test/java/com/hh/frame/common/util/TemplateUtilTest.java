/*
 * Renders Velocity-style templates through TemplateUtil from a classpath resource, a file on disk
 * and an inline string. One variable map is reused and grown between the steps. It also checks how
 * variable names are pulled out of a template string.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersFromFileClasspathAndString() throws Exception {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("name", "张三");
		vars.put("admin", true);
		assertEquals("hello 张三 (admin)\n", TemplateUtil.varMap2Str(vars, "com/hh/frame/common/util/hello.vm"));

		File vm = tmp.newFile("page.vm");
		FileUtils.writeStringToFile(vm, "#foreach($i in $items)[$i]#end ${name}", "UTF-8");
		vars.put("items", Arrays.asList(1, 2));
		assertEquals("[1][2] 张三", TemplateUtil.varMap2Str(vars, vm));
		// The out directory does not exist yet under the fresh temporary root, so varMap2File is
		// expected to create the parent directories.
		File out = new File(tmp.getRoot(), "out/page.txt");
		TemplateUtil.varMap2File(vars, vm, out);
		assertEquals("[1][2] 张三", FileUtils.readFileToString(out, "UTF-8"));

		// Only variables present in the map are replaced; $b has no entry and stays as written.
		assertEquals("a=张三, b=$b", TemplateUtil.strVm2str(vars, "a=${name}, b=$b"));
		// Names come back once each in first-seen order, a then b, while the empty ${} and the
		// unclosed ${c yield nothing.
		assertEquals(Arrays.asList("a", "b"), TemplateUtil.getVarNames("x ${a} ${} ${b}${a} ${c"));
		assertEquals(Arrays.asList("name", "city"), TemplateUtil.getVarNames("${name} lives in ${city}"));
	}
}
