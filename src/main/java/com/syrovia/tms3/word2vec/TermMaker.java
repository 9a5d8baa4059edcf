package com.syrovia.tms3.word2vec;

import java.util.StringTokenizer;

/**
 * Turns an analysis stream (as stored in an index field) into word2vec training text.
 */
public class TermMaker {
	/**
	 * One sentence a line (a newline or '¤' ends a sentence), terms lowercased with "|weight" and
	 * "/TAG" suffixes dropped, separated by single spaces; every line ends with a newline and
	 * sentences without terms are left out.
	 */
	public static String MakeRawStreamNewFormat(String stream) {
		StringBuilder out = new StringBuilder();
		for (String sentence : stream.split("[\r\n\u00A4]")) {
			StringTokenizer st = new StringTokenizer(sentence, " \t");
			int n = 0;
			while (st.hasMoreTokens()) {
				String term = st.nextToken();
				int p = term.indexOf('|');
				if (p > 0)
					term = term.substring(0, p);
				p = term.lastIndexOf('/');
				if (p > 0)
					term = term.substring(0, p);
				if (n++ > 0)
					out.append(' ');
				out.append(term.toLowerCase());
			}
			if (n > 0)
				out.append('\n');
		}
		return out.toString();
	}
}
