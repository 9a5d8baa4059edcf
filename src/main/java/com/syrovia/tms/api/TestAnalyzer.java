/*
 * Sends one Korean sentence to a local server asking for SA, POS, NE, index and bigram output,
 * prints each result, and shuts the client down.
 */
package com.syrovia.tms.api;

import com.syrovia.tms3.util.TYPE;

import java.util.Map;

class TestAnalyzer {
	static void analyzeText(String text) {
		IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
		analyzer.setServer("127.0.0.1", 10100);
		long modeLang	= TYPE.LANG_KOR;
		long modeFunc	= TYPE.TYPE_SA_STR | TYPE.TYPE_POS_STR | TYPE.TYPE_NE_STR | TYPE.TYPE_INDEX | TYPE.TYPE_BIGRAM;
		Map<Long, String> result = analyzer.getRawStream(text, modeFunc | modeLang);
		if (result == null) {
			System.out.println("getRawStream failed: " + analyzer.getLastErrorMessage());
			return;
		}
		// Keys are bit|lang.
		System.out.println(result.get(TYPE.TYPE_POS_STR | modeLang));
		System.out.println(result.get(TYPE.TYPE_INDEX | modeLang));
		// The bigram key carries no language bits, since n-gram entries are stored under the bare
		// bit.
		System.out.println(result.get(TYPE.TYPE_BIGRAM));
		System.out.println(result.get(TYPE.TYPE_NE_STR | modeLang));
		System.out.println(result.get(TYPE.TYPE_SA_STR | modeLang));
	}

	public static void main(String[] args) {
		String text = "촛불집회·인공기 그림… 김종석 의원 페북서 비판했다.";
		try {
			analyzeText(text);
		} finally {
			// In finally, so the client shuts down even if analyzeText throws.
			IN2TMSAnalyzer.shutdown();
		}
	}
}
