/*
 * Routes log calls through a registry of Log4j loggers keyed by module name. Callers first
 * register a logger with setLogger; each info, warn, debug, trace and error call then looks it up
 * by key, or by a class's simple name, and silently drops the message when the key is not
 * registered. Messages get a "[key]" prefix and, when arguments are given, go through
 * String.format before reaching the logger. getLogger builds a new logger at runtime that writes
 * to a chosen file by copying the settings of a file appender named in the active configuration,
 * and can attach a console appender too.
 */
package com.hh.frame.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * 说明 : LogManager 代理类
 */
public class LM {
	public enum Model {
		SQL_UTIL,DB_CONN,DB_OBJ,SOCKET,DB_POOL,WEB,CS,TEAM_WORK,
		TEST,TIMER,HHADB,GEN_DATA,MG_DATA,
	}
	
	/**
	 * A plain HashMap shared by every caller; setLogger with an existing key replaces that logger,
	 * and a key mapped to null is accepted but its messages are dropped in doLog.
	 */
	private static Map<String,Logger> map = new HashMap<String,Logger>();
	
	public static void setLogger(String key, Logger logger){
		map.put(key, logger);
	}
	
	/**
	 * The logger comes straight from LogManager and is not put in the registry; it must be passed
	 * to setLogger before the key-based methods can use it.
	 */
	public static Logger newLogger(String loggerName){
		return LogManager.getLogger(loggerName);
	}
	
	/**
	 * 增加日志
	 * @param modelName
	 * @param format
	 * @param args
	 */
	public static void info(String modelName, String format,Object...args){
		// E.g. info("DB_CONN", "open %s", "x") logs "[DB_CONN]open x" at INFO on the logger
		// registered as DB_CONN.
		if(map.containsKey(modelName)){
			doLog(HH_LOG_TYPE.INFO,map.get(modelName),"["+modelName+"]"+format,args);
		}
	}
	
	public static void info(Class<?> c, String format,Object...args){
		// The key is the class's simple name, so class Foo needs setLogger("Foo", ...), and
		// classes with the same simple name in different packages share one entry.
		info(c.getSimpleName(),format,args);
	}
	
	/**
	 * 增加日志
	 * @param modelName
	 * @param format
	 * @param args
	 */
	public static void warn(String modelName, String format,Object...args){
		if(map.containsKey(modelName)){
			doLog(HH_LOG_TYPE.WARN,map.get(modelName),"["+modelName+"]"+format,args);
		}
	}
	
	public static void warn(Class<?> c, String format,Object...args){
		warn(c.getSimpleName(),format,args);
	}
	
	public static void debug(String modelName, String format,Object...args){
		if(map.containsKey(modelName)){
			doLog(HH_LOG_TYPE.DEBUG,map.get(modelName),"["+modelName+"]"+format,args);
		}
	}
	
	public static void debug(Class<?> c, String format,Object...args){
		debug(c.getSimpleName(),format,args);
	}
	
	public static void trace(String modelName, String format,Object...args){
		if(map.containsKey(modelName)){
			doLog(HH_LOG_TYPE.TRACE,map.get(modelName),"["+modelName+"]"+format,args);
		}
	}
	
	public static void trace(Class<?> c, String format,Object...args){
		trace(c.getSimpleName(),format,args);
	}
	
	public static void error(String modelName, String format,Object...args){
		if(map.containsKey(modelName)){
			doLog(HH_LOG_TYPE.ERROR,map.get(modelName),"["+modelName+"]"+format,args);
		}
	}
	
	public static void error(Class<?> c, String format,Object...args){
		error(c.getSimpleName(),format,args);
	}
	
	public static void error(String modelName, Throwable e, String format,Object...args){
		if(map.containsKey(modelName)){
			error(map.get(modelName),e,"["+modelName+"]"+format,args);
		}
	}
	
	public static void error(Class<?> c, Throwable e,String format,Object...args){
		error(c.getSimpleName(),e,format,args);
	}
	
	public static void error(String modelName, Throwable e){
		if(map.containsKey(modelName)){
			// No arguments are passed, so the prefix is logged as-is without going through
			// String.format.
			error(map.get(modelName),e,"["+modelName+"]");
		}
	}
	
	public static void error(Class<?> c, Throwable e){
		error(c.getSimpleName(),e);
	}
		
	/**
	 * The message is logged first, then the throwable is handed to logger.error as a second ERROR
	 * event.
	 */
	private static void error(Logger logger,Throwable e,String format, Object... args) {
		doLog(HH_LOG_TYPE.ERROR,logger,format,args);
		if(logger!=null && e != null) {
            logger.error(e);
        }
	}
	
	private enum HH_LOG_TYPE {
		INFO,WARN,DEBUG,TRACE,ERROR;
	}
    
    /**
     * Formatting happens only when arguments are present, so a '%' in a message without arguments
     * is logged literally; with arguments, a specifier that does not match them makes
     * String.format throw out of the logging call.
     */
    private static void doLog(HH_LOG_TYPE logType,Logger logger,String format,Object...params){
    	if(logger==null || format == null) return;
    	if(params != null && params.length>0) {
            format = String.format(format, params);
        }
        // The checks are independent, but the enum value matches exactly one, so each message is
        // logged once.
        if(logType.equals(HH_LOG_TYPE.INFO)) logger.info  (format);
        if(logType.equals(HH_LOG_TYPE.DEBUG))logger.debug (format);
        if(logType.equals(HH_LOG_TYPE.TRACE))logger.trace (format);
        if(logType.equals(HH_LOG_TYPE.WARN)) logger.warn  (format);
        if(logType.equals(HH_LOG_TYPE.ERROR))logger.error (format);
    }
    
    /**
     * 取得logger
     * @param level trace、debug、info、warn、error、off
     * @param logName
     * @param logPath 日志路径
     * @param fileApName 配置文件中定义的file的appender name
     * @param consoleApName 配置文件中定义的cosole的appender name
     * @return Logger
     */
    public static Logger getLogger(Level level,String logName,String logPath,String fileApName,String consoleApName) {
		// The cast needs the Log4j core implementation behind the API; the configuration read here
		// is the one the new logger is added to.
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		
		Appender consoleAppender = null;
		FileAppender fileAppender = null;
		AppenderRef fileRef = null;
		AppenderRef consoleRef = null;
		boolean append = true;
		// The console reference is built whenever a name is given, while the console appender
		// itself is attached further down only if the configuration defines it.
		if(consoleApName != null) {
            consoleAppender = config.getAppender(consoleApName);
            consoleRef = AppenderRef.createAppenderRef(consoleApName, null, null);
        }
		if(fileApName != null && config.getAppender(fileApName) != null) {
			fileAppender = config.getAppender(fileApName);
			fileRef = AppenderRef.createAppenderRef(fileApName, null, null);
			// The append setting is copied from the configured file appender's manager, so the new
			// file is appended to or truncated the same way.
			append = fileAppender.getManager().isAppend();
		}
		
		// Without a file appender of that name in the configuration the method prints a message and
		// returns null, so callers must check the result.
		if(fileRef == null) {
			System.err.println("在配置文件中找不到appender:"+fileApName);
			return null;
		}
		
		AppenderRef[] refs = null;
		if(consoleRef == null) {
            refs = new AppenderRef[] {fileRef};
        } else {
            refs = new AppenderRef[] {fileRef,consoleRef};
        }
		
		// The new appender reuses the configured file appender's name, filter, flush setting and
		// layout, and changes only the target file to logPath.
		Appender newFileAppender = FileAppender.newBuilder()
				.withName(fileApName)
				.withFilter(fileAppender.getFilter())
				.withImmediateFlush(fileAppender.getImmediateFlush())
				.withLayout(fileAppender.getLayout())
				.withFileName(logPath)
				.withAppend(append)
				.build();
		
		// Additivity is false, so events on this logger do not also go to parent loggers such as
		// the root logger.
		LoggerConfig loggerConfig = LoggerConfig.createLogger(false, level, logName, "true", refs, null, config, null);
		config.addAppender(newFileAppender);
		newFileAppender.start();
		loggerConfig.addAppender(newFileAppender, null, null);
		if(consoleAppender != null) {
			config.addAppender(consoleAppender);
			consoleAppender.start();
			loggerConfig.addAppender(consoleAppender, null, null);
		}
		
		config.addLogger(logName, loggerConfig);
		// Existing Logger objects pick up the changed configuration only after updateLoggers, so
		// this must follow addLogger.
		context.updateLoggers();
		
		// The returned logger is not put in the registry; callers that want to use it by key must
		// call setLogger themselves.
		Logger newLogger = context.getLogger(logName);
		return newLogger;
	}
}
