/*
 * Static helpers that turn a whitespace-separated string into space-separated character n-grams:
 * trigrams, bigrams and unigrams. Variants either append each word's last character as an extra
 * gram, or mark word boundaries with the SP character. The methods share no state beyond that
 * constant, and main prints sample outputs.
 */
package com.syrovia.tms.analysis;

import java.util.StringTokenizer;

public class Ngrammer {
	/**
	 * Boundary marker written by StrictBigram and StrictUnigram in place of word gaps.
	 */
	private static final char SP = '\u00A4';

	/**
	 * 한국어 trigram을 생성한다.
	 * 
	 * @param s
	 *            색인어열
	 * @return String 
	 */
	public static String trigram(String s) {
		return _trigram(s, false);
	}

	/**
	 * 한국어 trigram을 생성한다. 각 단어의 마지막 음절을 뒤에 덧붙인다.
	 * 
	 * @param s
	 *            색인어열
	 * @return String
	 */
	public static String trigramEx(String s) {
		return _trigram(s, true);
	}

	/**
	 * Input must be non-null. Words of one or two characters are emitted whole, and longer words
	 * give every 3-character window, so "ABCD" yields "ABC BCD ". With extend, each word's last
	 * character is queued and appended after one extra space, so "AB ABC" yields "AB ABC  B C ".
	 */
	public static String _trigram(String s, boolean extend) {
		s = s.trim();
		if (s.length() <= 1)
			return s;
		StringBuilder trigramBuffer = new StringBuilder();
		StringBuilder reminderBuffer = new StringBuilder();
		for (StringTokenizer tokenizer = new StringTokenizer(s, " \t\n\r\f"); tokenizer
				.hasMoreTokens();) {
			String term = tokenizer.nextToken();
			int len = term.length();
			if (len == 1) {
				trigramBuffer.append(term);
				trigramBuffer.append(' ');
			}

			if (len == 2) {
				trigramBuffer.append(term);
				trigramBuffer.append(' ');
				if (extend) {
					reminderBuffer.append(term.charAt(len - 1));
					reminderBuffer.append(' ');
					// Skips the window loop and the second reminder append so a two-character word
					// adds its last character only once.
					continue;
				}
			}
		
			for (int i = 0, mx = len - 3; i <= mx; i++) {
				for (int j = i; j < i + 3; j++) {
					trigramBuffer.append(term.charAt(j));					
				}
				trigramBuffer.append(' ');
			}

			if (extend) {
				reminderBuffer.append(term.charAt(len - 1));
				reminderBuffer.append(' ');
			}
		}

		if (extend) {
			trigramBuffer.append(' ');
			trigramBuffer.append(reminderBuffer);
		}
		return trigramBuffer.toString();
	}

	/**
	 * 공백을 무시하고 연속된 두 음절로 한국어 bigram을 생성한다.
	 * 
	 * @param S 
	 * @return String
	 */
	public static String bigramIg(String S) {
		// Ignores every character up to space, pairing each non-space character with the previous
		// one even across word gaps. "A AB ABC" yields "AA AB BA AB BC ". One-character input is
		// returned unchanged, blank input gives "", and a single non-space character gives that
		// character.
		StringBuilder R = new StringBuilder("");
		if (S == null)
			return R.toString();

		int i = 0;
		int l = S.length();

		if (l == 1) {
			R.append(S);
			return R.toString();
		}

		for (; i < l && S.charAt(i) <= ' '; i++)
			;
		if (i == l)
			return R.toString();
		char pch = S.charAt(i++);

		for (; i < l; i++) {
			if (S.charAt(i) > ' ') {
				R.append(pch);
				R.append(S.charAt(i));
				R.append(' ');    
				pch = S.charAt(i);
			}
		}

		if (R.length() == 0)
			R.append(pch);

		return R.toString();
	}

	/**
	 * 한국어 bigram을 생성한다. 각 단어의 마지막 음절을 뒤에 덧붙인다.
	 * 
	 * @param s
	 *            색인어열
	 * @return String
	 */
	public static String bigramEx(String s) {
		// Null gives "" and only ' ' separates words. One-character words go to the bigram part,
		// the last character of a longer word goes to the reminder part, and all other characters
		// pair with their successor. "A ABC" yields "A AB BC " + " " + "C".
		if (s == null)
			return "";
		s = s.trim();
		if (s.length() == 1)
			return s;
		StringBuilder bigramBuffer = new StringBuilder();
		StringBuilder reminderBuffer = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != ' ') {
				if (i == s.length() - 1) {
					reminderBuffer.append(s.charAt(i));
				} else {
					if (s.charAt(i + 1) == ' ') {
						if (i == 0 || s.charAt(i - 1) == ' ') {
							bigramBuffer.append(s.charAt(i));
							bigramBuffer.append(" ");
						} else {
							reminderBuffer.append(s.charAt(i));
							reminderBuffer.append(" ");
						}
					} else {
						bigramBuffer.append(s.charAt(i));
						bigramBuffer.append(s.charAt(i + 1));
						bigramBuffer.append(" ");
					}
				}
			}
		}

		return bigramBuffer.toString() + " " + reminderBuffer.toString();
	}

	/**
	 * 한국어 bigram을 생성한다.
	 * 
	 * @param s 
	 * @return bigram된 문자열
	 */
	public static String bigram(String s) {
		// tokenLen counts the current word's characters: from the second one on, each character
		// forms a pair with the one before it, and a one-character word is emitted alone at the
		// next space or at the end. "A AB ABC" yields "A AB AB BC ".
		if (s == null)
			return "";
		s = s.trim();
		int tokenLen = 0;
		if (s.length() == 1)
			return s;
		StringBuilder stringbuffer = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				if (tokenLen == 1) {
					stringbuffer.append(s.charAt(i - 1));
					stringbuffer.append(' ');
				}
				tokenLen = 0;
			} else if (++tokenLen > 1) {
				stringbuffer.append(s.charAt(i - 1));
				stringbuffer.append(s.charAt(i));
				stringbuffer.append(' ');
			}
		}
		if (tokenLen == 1) {
			stringbuffer.append(s.charAt(s.length() - 1));
		}
		return stringbuffer.toString();
	}

	/**
	 * 한국어 unigram을 생성한다.
	 * 
	 * @param s 
	 * @return unigram된 문자열
	 */
	public static String unigram(String s) {
		// Input must be non-null; each non-space character is followed by a space, and the final
		// trailing space is trimmed off.
		s = s.trim();
		if (s.length() == 1)
			return s;
		StringBuilder stringbuffer = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != ' ') {
				stringbuffer.append(s.charAt(i));
				stringbuffer.append(" ");

			}
		}
		return stringbuffer.toString().trim();
	}

	/**
	 * Like bigram, but SP is placed before every word after the first, and each longer word's last
	 * character is deferred to a tail after SP. "A ABC" yields "A " + SP + "AB BC " + SP + "C ".
	 */
	public static String StrictBigram(String s) {
		StringTokenizer tokenizer = new StringTokenizer(s, " \t\n\r\f");
		StringBuilder buf = new StringBuilder();
		StringBuilder tail = new StringBuilder();

		boolean isfirst = true;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (isfirst)
				isfirst = false;
			else
				buf.append(SP);

			int len = token.length();
			if (len == 1)
				buf.append(token).append(' ');
			else
				for (int i = 0; i < len; i++) {
					if (i + 1 < len)
						buf.append(token.charAt(i))
								.append(token.charAt(i + 1)).append(' ');
					else
						tail.append(SP).append(token.charAt(i)).append(' ');
				}
		}
		buf.append(tail);
		return buf.toString();
	}

	public static String StrictUnigram(String s) {
		s = s.trim();
		if (s.length() == 1)
			return s;
		StringBuilder stringbuffer = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			// Spaces become SP rather than being dropped, so "A B" yields "A " + SP + "B"; trim
			// keeps SP because it is above ' '.
			if (s.charAt(i) != ' ') {
				stringbuffer.append(s.charAt(i));
				stringbuffer.append(" ");
			} else {
				stringbuffer.append(SP);
			}
		}
		return stringbuffer.toString().trim();
	}

	public static void main(String[] args) {
		System.out.println(bigram("A AB ABC ABCD ABCDE"));
		System.out.println(bigramEx(null)); 

		System.out.println(bigramIg("A AB ABC ABCD ABCDE"));

		System.out.println(StrictBigram("A AB ABC ABCD ABCDE"));
	}
}
