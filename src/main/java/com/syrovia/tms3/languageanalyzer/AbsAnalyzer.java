package com.syrovia.tms3.languageanalyzer;

import com.syrovia.tms.api.common.Sentence;

/**
 * One language's analyzer as TaggedStringAnalyzer routes to it: the tagged form of a text, and
 * the index, chunk and morph-all streams of a text or of one parsed sentence.
 */
public abstract class AbsAnalyzer {

	protected abstract Object getTaggedString(String Contents);

	protected abstract String getIndexString(String Contents);

	protected abstract String getChunkedString(String Contents);

	protected abstract String getIndexString(Sentence sentence);

	protected abstract String getChunkedString(Sentence sentence);

	protected abstract String getMorphAllString(Sentence sentence);

	protected abstract void close();
}
