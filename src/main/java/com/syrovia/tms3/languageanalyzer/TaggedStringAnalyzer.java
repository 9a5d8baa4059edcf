package com.syrovia.tms3.languageanalyzer;

import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms3.languageanalyzer.chinese.ChineseTaggedStringAnalyzer;
import com.syrovia.tms3.languageanalyzer.english.EnglishTaggedStringAnalyzer;
import com.syrovia.tms3.languageanalyzer.japan.JapanTaggedStringAnalyzer;
import com.syrovia.tms3.languageanalyzer.korean.KORTaggedStringAnalyzer;
import com.syrovia.tms3.util.ResourceManager;
import com.syrovia.tms3.util.TYPE;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds one analyzer per language, keyed by the language value, and routes each call to the
 * matching analyzer.
 */
public class TaggedStringAnalyzer {
	private static TaggedStringAnalyzer instance = null;
	private HashMap<Long, AbsAnalyzer> analyzerMap = new HashMap<Long, AbsAnalyzer>();

	/**
	 * The first call builds the shared instance; arguments passed to later calls are ignored.
	 */
	public static TaggedStringAnalyzer getInstance(Set<String> stopwords, Map<Long, String> dicPath,
			boolean ignoreCase) {
		if (instance == null)
			instance = new TaggedStringAnalyzer(stopwords, dicPath, ignoreCase);
		return instance;
	}

	/**
	 * Only languages whose dictionary path is non-null get an analyzer, so lookups for any other
	 * language return null. Each key is a single bit, from 1L<<32 to 1L<<35.
	 */
	private TaggedStringAnalyzer(Set<String> stopwords, Map<Long, String> dicPath, boolean ignoreCase) {
		AbsAnalyzer obj = null;
		// English
		if (dicPath.get(8589934592L) != null) {
			obj = EnglishTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(8589934592L), ignoreCase);
			analyzerMap.put(8589934592L, obj);
		}
		// Japanese
		if (dicPath.get(17179869184L) != null) {
			obj = JapanTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(17179869184L),
					ResourceManager.getInstance().JpnThreadCount, ignoreCase);
			analyzerMap.put(17179869184L, obj);
		}
		// Korean
		if (dicPath.get(4294967296L) != null) {
			obj = KORTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(4294967296L),
					ResourceManager.getInstance().KorThreadCount, ignoreCase);
			analyzerMap.put(4294967296L, obj);
		}
		// Chinese
		if (dicPath.get(34359738368L) != null) {
			obj = ChineseTaggedStringAnalyzer.createSingletoneInstance(stopwords, dicPath.get(34359738368L),
					ignoreCase);
			analyzerMap.put(34359738368L, obj);
		}
	}

	public Object getTaggedString(String Contents, long lang) {
		lang = TYPE.getLang(lang);
		AbsAnalyzer obj = analyzerMap.get(lang);
		if (obj != null) {
			return obj.getTaggedString(Contents);
		}
		return null;
	}

	public String getAnalyzedString(long type, long lang, String content) {
		// Unlike getTaggedString, lang is looked up exactly as given, without TYPE.getLang, so it
		// must already equal a map key.
		AbsAnalyzer obj = analyzerMap.get(lang);
		if (obj == null)
			return null;
		// Any type other than the listed values yields null.
		if (type == 128L)
			return obj.getIndexString(content);
		else if (type == 256L)
			return obj.getChunkedString(content);
		else
			return null;
	}

	public String getAnalyzedString(long type, Sentence sentence) {
		AbsAnalyzer obj = analyzerMap.get(sentence.getLang());
		if (obj == null)
			return null;
		if (type == 128L)
			return obj.getIndexString(sentence);
		else if (type == 2147483648L)
			return obj.getMorphAllString(sentence);
		else if (type == 256L)
			return obj.getChunkedString(sentence);
		else
			return null;
	}

	/**
	 * Closes every registered analyzer; the shared instance itself stays set.
	 */
	public void close() {
		Iterator<Long> it = analyzerMap.keySet().iterator();
		while (it.hasNext()) {
			AbsAnalyzer obj = analyzerMap.get(it.next());
			obj.close();
		}
	}

}
