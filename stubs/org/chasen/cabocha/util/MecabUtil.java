// Stand-in for the outside Japanese analysis library: noun index and noun-run strings over JapanAnalyzer tokens.
package org.chasen.cabocha.util;

import java.util.ArrayList;
import java.util.List;

import org.chasen.cabocha.JapanAnalyzer;
import org.chasen.cabocha.JapanAnalyzer.Token;

/**
 * A noun is an IPADIC 名詞 other than 名詞-非自立 (こと, もの) and 名詞-代名詞. Sentences end at a
 * line break or a 。．！？!? token.
 */
public class MecabUtil {
	private static final String SENTENCE_SEPARATOR = "\u00A4";

	/** Nouns separated by spaces, one sentence a line. */
	public static String getIndexString(JapanAnalyzer analyzer, String text) {
		StringBuilder out = new StringBuilder();
		for (List<Token> sentence : sentences(analyzer, text)) {
			StringBuilder line = new StringBuilder();
			for (Token t : sentence)
				if (isNoun(t))
					line.append(line.length() > 0 ? " " : "").append(t.surface);
			if (line.length() > 0)
				out.append(out.length() > 0 ? "\n" : "").append(line);
		}
		return out.toString();
	}

	/** Each run of adjacent nouns joined into one line; a line holding only ¤ between sentences. */
	public static String getIndexRuleBaseString(JapanAnalyzer analyzer, String text) {
		StringBuilder out = new StringBuilder();
		for (List<Token> sentence : sentences(analyzer, text)) {
			List<String> runs = new ArrayList<String>();
			StringBuilder run = new StringBuilder();
			int lastEnd = -1;
			for (Token t : sentence) {
				boolean adjacent = t.start == lastEnd;
				lastEnd = t.end;
				if (isNoun(t) && (adjacent || run.length() == 0)) {
					run.append(t.surface);
					continue;
				}
				if (run.length() > 0)
					runs.add(run.toString());
				run.setLength(0);
				if (isNoun(t))
					run.append(t.surface);
			}
			if (run.length() > 0)
				runs.add(run.toString());
			if (runs.isEmpty())
				continue;
			if (out.length() > 0)
				out.append(SENTENCE_SEPARATOR).append('\n');
			for (String r : runs)
				out.append(r).append('\n');
		}
		return out.toString().trim();
	}

	private static boolean isNoun(Token t) {
		return t.pos != null && t.pos.startsWith("名詞") && !t.pos.startsWith("名詞-非自立") && !t.pos.startsWith("名詞-代名詞");
	}

	private static List<List<Token>> sentences(JapanAnalyzer analyzer, String text) {
		List<List<Token>> out = new ArrayList<List<Token>>();
		if (text == null)
			return out;
		for (String line : text.split("\r\n|\r|\n")) {
			List<Token> current = new ArrayList<Token>();
			for (Token t : analyzer.analysis(line)) {
				current.add(t);
				if (t.surface.matches("[。．！？!?]+")) {
					out.add(current);
					current = new ArrayList<Token>();
				}
			}
			if (!current.isEmpty())
				out.add(current);
		}
		return out;
	}
}
