/*
 * ExportPlugin registers a -t/--table option that takes a value and a -v/--verbose flag. init
 * parses one string into the Commons CLI line. printHelp writes to System.out, so out() swaps the
 * stream to capture it.
 */
package com.hh.frame.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Option;
import org.junit.Test;

public class BasePluginTest {

	private static class ExportPlugin extends BasePlugin {
		ExportPlugin() {
			// hasArg makes the value mandatory, which the second test relies on.
			options.addOption(Option.builder("t").longOpt("table").hasArg().desc("table to export").build());
			options.addOption("v", "verbose", false, "print every row");
		}
	}

	/**
	 * System.out is restored in finally, so a throwing call cannot leave later output going into
	 * the buffer.
	 */
	private static String out(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void parsesTheArgumentLineAndPrintsHelp() throws Exception {
		ExportPlugin plugin = new ExportPlugin();
		// Doubled spaces produce no empty words; the expected argument list below contains none.
		plugin.init("-t  users -v  rest of line");
		assertEquals("users", plugin.line.getOptionValue("table"));
		assertTrue(plugin.line.hasOption("v"));
		// 解析在第一个不认识的词处停止, 其余作为参数
		assertEquals(Arrays.asList("rest", "of", "line"), plugin.line.getArgList());

		String help = out(plugin::printHelp);
		assertTrue(help, help.contains(ExportPlugin.class.getName()) && help.contains("--table") && help.contains("table to export"));
		// A plugin with no options prints a fixed message naming its class instead of a usage
		// table.
		assertEquals("There is no options for " + BasePlugin.class.getName(), out(new BasePlugin()::printHelp).trim());
	}

	@Test(expected = MissingArgumentException.class)
	public void refusesAnOptionWithoutItsValue() throws Exception {
		// -t comes last with no value after it, so parsing throws MissingArgumentException.
		new ExportPlugin().init("-v -t");
	}
}
