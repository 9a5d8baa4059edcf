package com.syrovia.tms3.languageanalyzer.english;

import com.syrovia.tms3.languageanalyzer.TokenTagAnalyzer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishTaggedStringAnalyzer extends TokenTagAnalyzer {
	private static EnglishTaggedStringAnalyzer instance = null;

	/**
	 * Clitics ("n't", "'s", ...) split from their word, hyphenated words, numbers, and runs of one
	 * punctuation character.
	 */
	private static final Pattern TOKEN = Pattern.compile(
			"\\p{L}+(?=n['’]t)|n['’]t|['’](?:s|re|ve|ll|d|m)(?!\\p{L})|\\p{L}+(?:-\\p{L}+)*|\\d+(?:[.,:]\\d+)*|([^\\p{L}\\p{N}\\s])\\1*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The first call wins. Later calls return the same instance and ignore their arguments.
	 */
	public static synchronized EnglishTaggedStringAnalyzer getInstance(Set<String> stopwords, String DicPath, boolean ignoreCase) {
		if (instance == null) {
			instance = new EnglishTaggedStringAnalyzer(DicPath);
		}
		return instance;
	}

	private final Map<String, String> lexicon = new HashMap<String, String>();

	/**
	 * Reads DicPath/lexicon.txt, one "word TAB tag" a line. If it cannot be read, the exception is
	 * only printed and every word falls to the default tags.
	 */
	private EnglishTaggedStringAnalyzer(String DicPath) {
		try {
			for (String line : Files.readAllLines(new File(DicPath, "lexicon.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] sp = line.trim().split("\t");
				if (sp.length == 2)
					lexicon.put(sp[0], sp[1]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void tagSentence(String sentence, List<String> tokens) {
		Matcher m = TOKEN.matcher(sentence);
		while (m.find()) {
			String word = m.group();
			tokens.add(word + "/" + tag(word));
		}
	}

	/**
	 * The lexicon wins: the word as written, then lowercased unless it has capitals after its first
	 * letter (so "US" is not read as "us"). Otherwise a number is CD, punctuation is its own tag
	 * (SYM when it holds '/', which would break the word/TAG form), a capitalised word NNP and
	 * anything else NN.
	 */
	private String tag(String word) {
		String key = word.replace('’', '\'');
		String pos = lexicon.get(key);
		String lower = key.toLowerCase(Locale.ROOT);
		if (pos == null && key.substring(1).equals(lower.substring(1)))
			pos = lexicon.get(lower);
		if (pos != null)
			return pos;
		char c = word.charAt(0);
		if (Character.isDigit(c))
			return "CD";
		if (!Character.isLetter(c))
			return word.indexOf('/') < 0 ? word : "SYM";
		if (Character.isUpperCase(c))
			return "NNP";
		return "NN";
	}
}
