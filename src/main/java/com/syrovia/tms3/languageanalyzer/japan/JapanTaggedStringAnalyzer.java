/*
 * Wraps a JapanAnalyzer runner as one shared analyzer. getInstance builds it on the first call
 * from the dictionary path and thread count, and every later call returns that same object
 * whatever arguments it passes. The raw-text methods do the work: tagging is the runner's analysis
 * result serialized to JSON by Gson, and indexing and chunking go through MecabUtil. The
 * Sentence-based methods return empty strings.
 */
package com.syrovia.tms3.languageanalyzer.japan;

import com.google.gson.Gson;
import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms3.languageanalyzer.AbsAnalyzer;

import java.util.Set;

import org.chasen.cabocha.JapanAnalyzer;
import org.chasen.cabocha.util.MecabUtil;

public class JapanTaggedStringAnalyzer extends AbsAnalyzer{
	
	private static JapanTaggedStringAnalyzer instance = null;
	
	public static synchronized JapanTaggedStringAnalyzer getInstance(Set<String> stopwords, String DicPath, int ThreadCount, boolean ignoreCase) {
		if (instance == null) {
			instance = new JapanTaggedStringAnalyzer(stopwords, DicPath, ThreadCount, ignoreCase);
		}
		return instance;
	}	
	private JapanAnalyzer runner = null;
	private JapanTaggedStringAnalyzer(Set<String> stopwords, String DicPath, int ThreadCount, boolean ignoreCase) {		
		runner = JapanAnalyzer.getintance(DicPath, ThreadCount);	
		System.out.println("Loading " + DicPath + " thread=" + ThreadCount);
	}
	@Override
	protected synchronized String getTaggedString(String Contents) {
		Gson gson = new Gson();
		return gson.toJson( runner.analysis(Contents));
	}
	@Override
	protected String getChunkedString(Sentence sentence) {
		return "";
	}	
	
	@Override
	protected String getIndexString(Sentence sentence) {
		return "";
	}	
	
	@Override
	protected synchronized String getIndexString(String Contents){
		return MecabUtil.getIndexString(runner, Contents);
	}
	
	/**
	 * The chunked form of raw text is MecabUtil's rule-based index string, not a separate chunking
	 * pass.
	 */
	@Override
	protected synchronized String getChunkedString(String Contents) {
		return MecabUtil.getIndexRuleBaseString(runner, Contents);

	}
	
	@Override
	protected void close() {
	}
	@Override
	protected String getMorphAllString(Sentence sentence) {
		return "";
	}	
}
