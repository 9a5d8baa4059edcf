package com.syrovia.bigo.utils;

import com.syrovia.tms.server.handler.GetConfigurationFilesHandler;

public class Utils {

	/**
	 * Null, empty and all-whitespace strings are blank.
	 */
	public static boolean isBlank(String str) {
		return GetConfigurationFilesHandler.isBlank(str);
	}
}
