package com.syrovia.bigo.utils;

public class Utils {

	/**
	 * Null, empty and all-whitespace strings are blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null)
			return true;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i)))
				return false;
		}
		return true;
	}
}
