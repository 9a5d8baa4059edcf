package com.syrovia.tms3.languageanalyzer.chinese;

import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.cn.smart.HMMChineseTokenizer;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

/**
 * Words come from Lucene's smartcn segmenter, which ships its own dictionary, so DicPath is not
 * read.
 */
public class ChineseTaggedStringAnalyzer extends TokenTagAnalyzer {
	private static ChineseTaggedStringAnalyzer instance = null;

	/**
	 * The first call wins. Later calls return the same instance and ignore their arguments.
	 */
	public static synchronized ChineseTaggedStringAnalyzer createSingletoneInstance(Set<String> stopwords, String DicPath, boolean ignoreCase) {
		if (instance == null) {
			instance = new ChineseTaggedStringAnalyzer();
		}
		return instance;
	}

	private ChineseTaggedStringAnalyzer() {
	}

	/**
	 * Words are cut from the sentence by the tokenizer's offsets, so Latin words and punctuation
	 * keep their original form (the tokenizer's own terms are lowercased and its punctuation ',').
	 */
	@Override
	protected void tagSentence(String sentence, List<String> tokens) {
		try (HMMChineseTokenizer tokenizer = new HMMChineseTokenizer(new StringReader(sentence))) {
			OffsetAttribute offset = tokenizer.addAttribute(OffsetAttribute.class);
			tokenizer.reset();
			while (tokenizer.incrementToken()) {
				String word = sentence.substring(offset.startOffset(), offset.endOffset());
				tokens.add(word + "/" + tag(word));
			}
			tokenizer.end();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A number is CD, a Latin word FW, punctuation PU and any other (CJK) word NN.
	 */
	private static String tag(String word) {
		int c = word.codePointAt(0);
		if (Character.isDigit(c))
			return "CD";
		if (Character.UnicodeScript.of(c) == Character.UnicodeScript.LATIN)
			return "FW";
		if (!Character.isLetter(c))
			return "PU";
		return "NN";
	}
}
