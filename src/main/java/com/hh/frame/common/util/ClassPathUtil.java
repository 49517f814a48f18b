package com.hh.frame.common.util;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;

public class ClassPathUtil {
	/**
	 * 获得classpath的绝对路径
	 * @param c
	 * @return
	 * @throws URISyntaxException
	 */
	public static String getBaseDir(Class<?> c)throws URISyntaxException{
		// getResource("") resolves the root of the class loader's path, so this returns the
		// classpath base directory only when that root is a plain directory on disk.
		File f = new File(c.getClassLoader().getResource("").toURI());
		return f.getAbsolutePath();
	}
	
	/**
	 * 获得classpath下该class同目录下的绝对路径
	 * @param c
	 * @return
	 * @throws URISyntaxException
	 */
	public static String getClassDir(Class<?> c)throws URISyntaxException{
		// An empty name resolves relative to the class's own package, giving the directory that
		// holds this class file.
		File f = new File(c.getResource("").toURI());
		return f.getAbsolutePath();
	}
	
	/**
	 * 获得Web资源根目录
	 * @param c
	 * @return
	 * @throws URISyntaxException
	 */
	public static String getWebContentDir(Class<?> c)throws URISyntaxException{
		// This goes two levels up from the classpath root, so a root of WEB-INF/classes yields the
		// web content directory.
		File f = new File(c.getClassLoader().getResource("").toURI()).getParentFile().getParentFile();
		return f.getAbsolutePath();
	}
	
	/**
	 * 获得classpath下该class同目录下的资源
	 * @param c
	 * @param resFile
	 * @return
	 * @throws URISyntaxException
	 */
	public static InputStream getResFromSameDir(Class<?> c, String resFile)throws URISyntaxException{
		// A relative name is looked up in the class's package directory, while a name with a
		// leading slash is looked up from the classpath root.
		return c.getResourceAsStream(resFile);
	}
	
	/**
	 * 获得classpath下的资源
	 * @param c
	 * @param resFile
	 * @return
	 * @throws URISyntaxException
	 */
	public static InputStream getResFromBaseDir(Class<?> c, String resFile)throws URISyntaxException{
		// The class loader treats every name as starting from the classpath root, so the name
		// should carry no leading slash.
		return c.getClassLoader().getResourceAsStream(resFile);
	}
	
	/**
	 * @param args
	 * @throws URISyntaxException 
	 */
	public static void main(String[] args) throws URISyntaxException{
	}

}
