/*
 * Holds a process-wide debug switch and two dictionaries in static fields, set through the
 * setters, and tests which script a string is written in. Each test gives false for null or empty
 * input and true only when every character passes.
 */
package com.syrovia.tms3.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Script checks for Japanese chunks, and the dictionaries ResourceManager hands over.
 */
public class SimilarNounDetector {
	private static boolean debugMode = false;
	/**
	 * The setters store the given map itself, so every user of this class sees the last map set.
	 */
	private static Map<String, Set<String>> synonymsDic = null;
	private static Map<String, List<String>> engKorDic = null;

	public static void setDebugMode(boolean mode) {
		debugMode = mode;
	}

	public static void setSynonymsDic(Map<String, Set<String>> dic) {
		synonymsDic = dic;
	}

	public static void setengKorDic(Map<String, List<String>> dic) {
		engKorDic = dic;
	}

	/**
	 * Every character in the Katakana blocks (the long vowel mark 'ー' included).
	 */
	public static boolean isKatakana(String s) {
		if (s == null || s.length() == 0)
			return false;
		// Checks each UTF-16 char on its own, unlike isCJK, which steps by code point.
		for (int i = 0; i < s.length(); i++) {
			Character.UnicodeBlock b = Character.UnicodeBlock.of(s.charAt(i));
			if (b != Character.UnicodeBlock.KATAKANA && b != Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS)
				return false;
		}
		return true;
	}

	public static boolean isHiragana(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (Character.UnicodeBlock.of(s.charAt(i)) != Character.UnicodeBlock.HIRAGANA)
				return false;
		}
		return true;
	}

	/**
	 * Every code point a Han ideograph.
	 */
	public static boolean isCJK(String s) {
		if (s == null || s.length() == 0)
			return false;
		// Steps by code point so that a Han ideograph outside the basic plane, stored as two
		// chars, is tested once as a whole.
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			if (Character.UnicodeScript.of(cp) != Character.UnicodeScript.HAN)
				return false;
			i += Character.charCount(cp);
		}
		return true;
	}
}
