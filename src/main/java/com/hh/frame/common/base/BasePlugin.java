/*
 * Parses a plugin's argument string against the Options that subclasses fill before init is
 * called, leaving the result in line; printHelp lists those same Options.
 */
package com.hh.frame.common.base;

import java.util.StringTokenizer;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * 所有插件基类
 */
public class BasePlugin {
	protected Options options = new Options();
	protected CommandLine line;

	/**
	 * 传入命令行参数
	 */
	public void init(String argLine) throws ParseException {

		// Splits on whitespace only, so a quoted value containing spaces becomes several tokens.
		StringTokenizer st = new StringTokenizer(argLine);
		int count = st.countTokens();
		String[] args = new String[count];
		for (int i = 0; i < count; i++) {
			args[i] = st.nextToken();
		}

		DefaultParser parser = new DefaultParser();
		// With stopAtNonOption true, the first unrecognised token and all after it are kept as
		// plain arguments instead of raising an error.
		line = parser.parse(options, args, true);
	}

	public void printHelp() {
		String name = this.getClass().getName();
		if (options.getOptions().isEmpty()) {
			System.out.println("There is no options for " + name);
			return;
		}

		HelpFormatter formatter = new HelpFormatter();
		formatter.printHelp(name, options);
	}
}
