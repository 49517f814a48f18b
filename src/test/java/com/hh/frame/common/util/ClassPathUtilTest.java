/*
 * The expected paths assume the build layout, with target/test-classes resolved against the
 * working directory, so the test passes only when run from the project root after test resources
 * are copied.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ClassPathUtilTest {

	@Test
	public void findsClasspathDirectoriesAndResources() throws Exception {
		File base = new File("target/test-classes").getAbsoluteFile();
		assertEquals(base.getPath(), ClassPathUtil.getBaseDir(ClassPathUtilTest.class));
		assertEquals(new File(base, "com/hh/frame/common/util").getPath(), ClassPathUtil.getClassDir(ClassPathUtilTest.class));
		// The web content directory is expected two levels above test-classes, which is the
		// project root.
		assertEquals(base.getParentFile().getParent(), ClassPathUtil.getWebContentDir(ClassPathUtilTest.class));
		try (InputStream same = ClassPathUtil.getResFromSameDir(ClassPathUtilTest.class, "hello.vm");
				InputStream root = ClassPathUtil.getResFromBaseDir(ClassPathUtilTest.class, "com/hh/frame/common/util/hello.vm")) {
			assertNotNull(same);
			// Both lookups must reach the same hello.vm, one relative to the class's package and
			// one by its full path from the classpath root.
			assertEquals(IOUtils.toString(same, "UTF-8"), IOUtils.toString(root, "UTF-8"));
		}
	}
}
