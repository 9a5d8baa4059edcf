// Stand-in for the outside Japanese analysis library: morphemes from Lucene kuromoji's JapaneseTokenizer.
package org.chasen.cabocha;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.ja.JapaneseTokenizer;
import org.apache.lucene.analysis.ja.tokenattributes.BaseFormAttribute;
import org.apache.lucene.analysis.ja.tokenattributes.PartOfSpeechAttribute;
import org.apache.lucene.analysis.ja.tokenattributes.ReadingAttribute;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

/**
 * kuromoji carries its own dictionary, so dicPath is not read. A new tokenizer is made per call,
 * which keeps analysis safe from any number of threads.
 */
public class JapanAnalyzer {
	private static JapanAnalyzer instance = null;

	public static class Token {
		public String surface;
		/** IPADIC part of speech, e.g. "名詞-固有名詞-地域-一般". */
		public String pos;
		/** Dictionary form; the surface when it is already that form. */
		public String baseForm;
		public String reading;
		/** Character offsets into the analysed text, end exclusive. */
		public int start;
		public int end;
	}

	public static synchronized JapanAnalyzer getintance(String dicPath, int threads) {
		if (instance == null)
			instance = new JapanAnalyzer();
		return instance;
	}

	/** Tokens in order, punctuation included; whitespace gives no token. */
	public List<Token> analysis(String text) {
		List<Token> tokens = new ArrayList<Token>();
		if (text == null || text.isEmpty())
			return tokens;
		try (JapaneseTokenizer tk = new JapaneseTokenizer(new StringReader(text), null, false, JapaneseTokenizer.Mode.NORMAL)) {
			CharTermAttribute term = tk.addAttribute(CharTermAttribute.class);
			OffsetAttribute offset = tk.addAttribute(OffsetAttribute.class);
			PartOfSpeechAttribute pos = tk.addAttribute(PartOfSpeechAttribute.class);
			BaseFormAttribute base = tk.addAttribute(BaseFormAttribute.class);
			ReadingAttribute reading = tk.addAttribute(ReadingAttribute.class);
			tk.reset();
			while (tk.incrementToken()) {
				Token t = new Token();
				t.surface = term.toString();
				if (t.surface.trim().isEmpty())
					continue;
				t.pos = pos.getPartOfSpeech();
				t.baseForm = base.getBaseForm() != null ? base.getBaseForm() : t.surface;
				t.reading = reading.getReading();
				t.start = offset.startOffset();
				t.end = offset.endOffset();
				tokens.add(t);
			}
			tk.end();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return tokens;
	}
}
