/*
 * Renders Apache Velocity templates with a map of variables, loading the template from an absolute
 * file, from the classpath or from a plain string, and can list the ${...} names a template text
 * uses. The two loading variants each build and initialise a new VelocityEngine, then share
 * template2Str, which reads the template as UTF-8 and merges it with a context from map2Context.
 * strVm2str instead evaluates text through the static Velocity engine.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;

public class TemplateUtil  {
	/**
	 * 将参数变量Map类通过模板文件生成文本
	 * 
	 * @param varMap
	 *            参数变量map
	 * @param vmFile
	 *            模板vm文件:注意需要给定绝对路径
	 * @return
	 * @throws IOException
	 */
	public static String varMap2Str(Map<String, Object> varMap, File vmFile)
			throws IOException {
		VelocityEngine ve = new VelocityEngine();
		// The file loader is pointed at the template's folder so the bare file name can be found
		// there; the property has to be set before init to take effect.
		ve.setProperty("file.resource.loader.path", vmFile.getAbsoluteFile()
				.getParent());
		ve.init();
		return template2Str(ve, varMap, vmFile.getName());
	}
	
	/**
	 * 通过相对路径的模板生成文本
	 * @param varMap
	 * @param relTemplatePath 相对路径，相对classpath
	 * @return
	 * @throws IOException
	 */
	public static String varMap2Str(Map<String, Object> varMap, String relTemplatePath)
			throws IOException {
		VelocityEngine ve = new VelocityEngine();
		// Replaces the resource loader so relTemplatePath is resolved against the classpath
		// instead of the file system.
		ve.setProperty("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.init();
		return template2Str(ve, varMap, relTemplatePath);

	}
	
	public static void varMap2File(Map<String, Object> varMap,File vmFile,File file)throws IOException{
		// Renders through the file-template overload and writes the result as UTF-8, replacing any
		// existing content of file.
		FileUtils.writeStringToFile(file,varMap2Str(varMap,vmFile), "UTF-8");
	}
	
	/**
	 * 将String文件中的变量，替换为map中的变量，并且返回替换好的String
	 * @param map
	 * @param vmTxt 变量
	 * @return 替换后的变量
	 * @throws IOException
	 */
	public static String  strVm2str(Map<String, Object> map,String vmTxt)throws IOException{
		StringWriter w = new StringWriter();  
		Velocity.evaluate(map2Context(map), w, "", vmTxt);  
        
		return w.toString();
	}
	
	/**
	 * 读取文件变量中，所有包含的变量名
	 * @param vmTxt 包含velocity变量的文件
	 * @return 对于${这样格式的正则表达式变量，均不会显示，只会显示类似：${XXX}的变量
	 * @throws IOException
	 */
	public static List<String> getVarNames(String vmTxt) throws IOException{
		
		List<String> proNames=new ArrayList<String>();
		
		// The text before the first "${" is element 0 (empty when the text starts with "${") and is
		// skipped by starting the loop at 1.
		String [] flagstrs=StringUtils.splitByWholeSeparatorPreserveAllTokens(vmTxt, "${");
		if(flagstrs.length>=2){
			for(int i=1;i<flagstrs.length;i++){
				String fstr=flagstrs[i];
				// A positive index skips segments with no closing brace and the empty name in
				// "${}"; e.g. "a ${x} b ${y" splits into "a ", "x} b ", "y" and yields only x.
				if(fstr.indexOf("}")>0){
					String proname=fstr.substring(0, fstr.indexOf("}"));
					// Each name is kept once, in first-seen order.
					if(!proNames.contains(proname)) proNames.add(proname);
				}
			}
		}
		
		return proNames;
		
	}
	
	
	private static String template2Str(VelocityEngine ve, Map<String, Object> map, String templatePath)
	throws IOException {
		Template template = ve.getTemplate(templatePath, "UTF-8");
		StringWriter writer = new StringWriter();
		if (template != null) {
			template.merge(map2Context(map), writer);
		}
		return writer.toString();
	}

	
	private static VelocityContext map2Context(Map<String, Object> map){
		// Every map entry is copied into a new context; a null map throws at keySet.
		VelocityContext context = new VelocityContext();
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			Object keyvalue = map.get(key);
			context.put(key, keyvalue);
		}
		return context;
	}
}
