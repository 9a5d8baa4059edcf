/*
 * Fills the inherited sentence list with Sentences parsed from word/TAG tagged text and marked
 * with the Chinese language code.
 */
package com.syrovia.tms3.languageanalyzer.chinese;

import com.syrovia.tms3.languageanalyzer.SentenceFactory;
import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;
import com.syrovia.tms3.util.TYPE;

public class ChineseSentence extends SentenceFactory {
	public ChineseSentence(String taggedString) {
		sentencelist.addAll(TokenTagAnalyzer.parse(taggedString, TYPE.LANG_CHI));
	}
}
