/*
 * Routes text to per-language analyzers kept in a map keyed by language code, filled once when the
 * single shared instance is first built. Only languages with a dictionary path get an analyzer.
 * Lookups for an unregistered language or an unsupported analysis type return null, and close
 * shuts down every registered analyzer.
 */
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

public class TaggedStringAnalyzer {
	private static TaggedStringAnalyzer instance = null;
	private HashMap<Long, AbsAnalyzer> analyzerMap = new HashMap<Long, AbsAnalyzer>();

	/**
	 * The arguments are used only on the first call; later calls return the existing instance and
	 * ignore whatever stopwords, paths or case flag they pass.
	 */
	public static TaggedStringAnalyzer getInstance(Set<String> stopwords, Map<Long, String> dicPath,
			boolean ignoreCase) {
		if (instance == null)
			instance = new TaggedStringAnalyzer(stopwords, dicPath, ignoreCase);
		return instance;
	}

	/**
	 * Japanese and Korean analyzers also take thread counts from the ResourceManager; English and
	 * Chinese take only stopwords, path and case flag.
	 */
	private TaggedStringAnalyzer(Set<String> stopwords, Map<Long, String> dicPath, boolean ignoreCase) {
		AbsAnalyzer obj = null;
		// English
		if (dicPath.get(TYPE.LANG_ENG) != null) {
			obj = EnglishTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(TYPE.LANG_ENG), ignoreCase);
			analyzerMap.put(TYPE.LANG_ENG, obj);
		}
		// Japanese
		if (dicPath.get(TYPE.LANG_JPN) != null) {
			obj = JapanTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(TYPE.LANG_JPN),
					ResourceManager.getInstance().JpnThreadCount, ignoreCase);
			analyzerMap.put(TYPE.LANG_JPN, obj);
		}
		// Korean
		if (dicPath.get(TYPE.LANG_KOR) != null) {
			obj = KORTaggedStringAnalyzer.getInstance(stopwords, dicPath.get(TYPE.LANG_KOR),
					ResourceManager.getInstance().KorThreadCount, ignoreCase);
			analyzerMap.put(TYPE.LANG_KOR, obj);
		}
		// Chinese
		if (dicPath.get(TYPE.LANG_CHI) != null) {
			obj = ChineseTaggedStringAnalyzer.createSingletoneInstance(stopwords, dicPath.get(TYPE.LANG_CHI),
					ignoreCase);
			analyzerMap.put(TYPE.LANG_CHI, obj);
		}
	}

	public Object getTaggedString(String Contents, long lang) {
		// The code is normalized with TYPE.getLang before lookup, which the getAnalyzedString
		// overloads do not do.
		lang = TYPE.getLang(lang);
		AbsAnalyzer obj = analyzerMap.get(lang);
		if (obj != null) {
			return obj.getTaggedString(Contents);
		}
		return null;
	}

	/**
	 * Only index and chunk output are handled here, so TYPE_MORPHALL or any other type returns
	 * null.
	 */
	public String getAnalyzedString(long type, long lang, String content) {
		AbsAnalyzer obj = analyzerMap.get(lang);
		if (obj == null)
			return null;
		if (type == TYPE.TYPE_INDEX)
			return obj.getIndexString(content);
		else if (type == TYPE.TYPE_CHUNK)
			return obj.getChunkedString(content);
		else
			return null;
	}

	/**
	 * The language comes from the sentence, and unlike the string overload this one also handles
	 * TYPE_MORPHALL.
	 */
	public String getAnalyzedString(long type, Sentence sentence) {
		AbsAnalyzer obj = analyzerMap.get(sentence.getLang());
		if (obj == null)
			return null;
		if (type == TYPE.TYPE_INDEX)
			return obj.getIndexString(sentence);
		else if (type == TYPE.TYPE_MORPHALL)
			return obj.getMorphAllString(sentence);
		else if (type == TYPE.TYPE_CHUNK)
			return obj.getChunkedString(sentence);
		else
			return null;
	}

	/**
	 * The map and shared instance stay in place after closing, so later calls still reach the
	 * closed analyzers.
	 */
	public void close() {
		Iterator<Long> it = analyzerMap.keySet().iterator();
		while (it.hasNext()) {
			AbsAnalyzer obj = analyzerMap.get(it.next());
			obj.close();
		}
	}

}
