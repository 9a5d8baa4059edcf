package com.syrovia.tms.api;

import java.util.Map;

class TestAnalyzer {
	static void analyzeText(String text) {
		IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
		analyzer.setServer("127.0.0.1", 10100);
		// modeLang is 1L<<32; modeFunc 137376 = 0x20000|0x1000|0x800|0x80|0x20.
		long modeLang	= 4294967296L;
		long modeFunc	= 137376L;
		Map<Long, String> result = analyzer.getRawStream(text, modeFunc | modeLang);
		if (result == null) {
			System.out.println("getRawStream failed: " + analyzer.getLastErrorMessage());
			return;
		}
		// Keys are bit|lang, e.g. 4294967296 + 0x1000 = 4294971392.
		System.out.println(result.get(4294971392L));
		System.out.println(result.get(4294967424L));
		// The bigram key carries no lang bits.
		System.out.println(result.get(32L));
		System.out.println(result.get(4294969344L));
		System.out.println(result.get(4295098368L));
	}

	public static void main(String[] args) {
		String text = "촛불집회·인공기 그림… 김종석 의원 페북서 비판했다.";
		try {
			analyzeText(text);
		} finally {
			// The static shutdown runs even if the call above throws.
			IN2TMSAnalyzer.shutdown();
		}
	}
}
