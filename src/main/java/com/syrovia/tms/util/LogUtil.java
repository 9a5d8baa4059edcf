/*
 * Holds the shared Tms logger. init loads the log4j settings from a properties file and then
 * points Tms at the named logger.
 */
package com.syrovia.tms.util;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

	/**
	 * Usable before init, which points it at the configured logger.
	 */
	public static Logger Tms = LoggerFactory.getLogger(LogUtil.class);

	public static void init(String log4jPropertiesFile, String loggerName) {
		PropertyConfigurator.configure(log4jPropertiesFile);
		// Reassigned after configure; references taken earlier keep the old logger.
		Tms = LoggerFactory.getLogger(loggerName);
	}

	public static String getTrace(Throwable e) {
		return com.syrovia.nrpc.util.LogUtil.getStackTrace(e);
	}
}
