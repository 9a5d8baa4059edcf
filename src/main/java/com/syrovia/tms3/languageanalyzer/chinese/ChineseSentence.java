package com.syrovia.tms3.languageanalyzer.chinese;

import com.syrovia.tms3.languageanalyzer.SentenceFactory;
import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;

public class ChineseSentence extends SentenceFactory {
	public ChineseSentence(String taggedString) {
		// 중국어 언어 코드
		sentencelist.addAll(TokenTagAnalyzer.parse(taggedString, 34359738368L));
	}
}
