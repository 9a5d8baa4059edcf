package com.syrovia.tms3.languageanalyzer.english;

import com.syrovia.tms3.languageanalyzer.SentenceFactory;
import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;

public class EngSentence extends SentenceFactory {
	public EngSentence(String taggedString) {
		// 영어 언어 코드
		sentencelist.addAll(TokenTagAnalyzer.parse(taggedString, 8589934592L));
	}
}
