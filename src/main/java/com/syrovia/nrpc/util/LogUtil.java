/*
 * Turns a throwable's full printed stack trace into a string.
 */
package com.syrovia.nrpc.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {

	public static String getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
