/*
 * Fills the inherited sentence list with Sentences parsed from word/TAG tagged text, each marked
 * with the English language code.
 */
package com.syrovia.tms3.languageanalyzer.english;

import com.syrovia.tms3.languageanalyzer.SentenceFactory;
import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;
import com.syrovia.tms3.util.TYPE;

public class EngSentence extends SentenceFactory {
	public EngSentence(String taggedString) {
		sentencelist.addAll(TokenTagAnalyzer.parse(taggedString, TYPE.LANG_ENG));
	}
}
