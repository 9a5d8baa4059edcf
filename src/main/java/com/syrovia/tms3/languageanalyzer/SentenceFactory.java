package com.syrovia.tms3.languageanalyzer;

import com.syrovia.tms.api.common.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one language's tagged result into Sentences; each subclass fills sentencelist.
 */
public abstract class SentenceFactory {

	protected List<Sentence> sentencelist = new ArrayList<Sentence>();

	public List<Sentence> getSentenceList() {
		return sentencelist;
	}
}
