// Stand-in for the outside Korean analysis library: POS tagger over open-korean-text, with Sejong-style tags.
package com.knu.lea.api;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.knu.lea.api.util.Tag.Word;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openkoreantext.processor.KoreanPosJava;
import org.openkoreantext.processor.KoreanTokenJava;
import org.openkoreantext.processor.OpenKoreanTextProcessorJava;

/**
 * Sentences end at a line break or after sentence-final punctuation followed by a space; words are
 * split on spaces; each word's morphemes come from its pre-analysis entry or from open-korean-text.
 * Stateless apart from the shared dictionary, so one instance serves any number of threads.
 */
public class MultiPosTagger {
	/** One pre-analysis dictionary per folder, shared by every tagger and analyzer on that folder. */
	private static final Map<String, PreAnalysis> dictionaries = new HashMap<String, PreAnalysis>();

	private static final Pattern NUMBER = Pattern.compile("([0-9]+(?:[.,][0-9]+)*)(.*)");
	private static final String FINAL_PUNCT = ".?!。？！";
	private static final String BRACKETS = "()[]{}<>《》〈〉「」『』【】\"'‘’“”";
	private static final Set<String> BOUND_NOUNS = new HashSet<String>(Arrays.asList(
			"것", "수", "등", "때문", "뿐", "데", "바", "줄", "듯", "만큼"));
	private static final Set<String> ADNOMINAL = new HashSet<String>(Arrays.asList("ㄴ", "ㄹ", "은", "는", "을", "던"));
	private static final Map<String, String> JOSA = new HashMap<String, String>();
	static {
		put("JKS", "이", "가", "께서");
		put("JKO", "을", "를");
		put("JKG", "의");
		put("JKB", "에", "에서", "에게", "에게서", "한테", "께", "로", "으로", "로서", "으로서", "로써", "으로써", "보다", "처럼", "같이", "서");
		put("JC", "와", "과", "하고", "랑", "이랑");
		put("JKQ", "라고", "이라고");
		put("JX", "은", "는", "도", "만", "까지", "부터", "조차", "마저", "요", "나", "이나", "라도", "이라도", "밖에", "야", "이야");
	}

	private static void put(String tag, String... words) {
		for (String w : words)
			JOSA.put(w, tag);
	}

	/** dicPath/preanalysis.txt: "word TAB lemma/TAG+lemma/TAG"; a missing file is an empty dictionary. */
	static final class PreAnalysis {
		private final File file;
		private volatile Map<String, List<String[]>> entries = Collections.emptyMap();

		PreAnalysis(File file) {
			this.file = file;
			load();
		}

		synchronized void load() {
			Map<String, List<String[]>> map = new HashMap<String, List<String[]>>();
			if (file.isFile()) {
				try {
					for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
						String[] cols = line.split("\t");
						if (cols.length < 2 || cols[0].trim().isEmpty() || cols[0].startsWith("#"))
							continue;
						List<String[]> morphs = new ArrayList<String[]>();
						for (String piece : cols[1].trim().split("\\+")) {
							int slash = piece.lastIndexOf('/');
							if (slash > 0 && slash < piece.length() - 1)
								morphs.add(new String[] { piece.substring(0, slash), piece.substring(slash + 1) });
						}
						if (!morphs.isEmpty())
							map.put(cols[0].trim(), morphs);
					}
				} catch (IOException e) {
					System.err.println("cannot read " + file + ": " + e);
				}
			}
			entries = map;
		}

		List<String[]> get(String word) {
			return entries.get(word);
		}
	}

	private final PreAnalysis pre;

	private MultiPosTagger(PreAnalysis pre) {
		this.pre = pre;
	}

	/** threads is not needed: the tagger keeps no per-call state. */
	public static MultiPosTagger getInstance(String dicPath, int threads) {
		return new MultiPosTagger(dictionaryOf(dicPath));
	}

	static PreAnalysis dictionaryOf(String dicPath) {
		if (dicPath == null || !new File(dicPath).isDirectory())
			throw new IllegalArgumentException("Korean dictionary folder not found: " + dicPath);
		String key = new File(dicPath).getAbsoluteFile().toPath().normalize().toString();
		synchronized (dictionaries) {
			PreAnalysis dic = dictionaries.get(key);
			if (dic == null) {
				OpenKoreanTextProcessorJava.loadResources();
				dic = new PreAnalysis(new File(key, "preanalysis.txt"));
				dictionaries.put(key, dic);
			}
			return dic;
		}
	}

	/** Re-reads the folder's pre-analysis file for every tagger sharing it. */
	void reloadDictionary() {
		pre.load();
	}

	public Analysis getTaggedObject(String text) {
		Analysis anal = new Analysis();
		if (text == null)
			return anal;
		for (String s : splitSentences(text))
			anal.sentence.add(tagSentence(anal.sentence.size(), s));
		return anal;
	}

	/** Nothing is held open; the shared dictionary stays for the other users of its folder. */
	public void close() {
	}

	static List<String> splitSentences(String text) {
		List<String> out = new ArrayList<String>();
		for (String line : text.split("\r\n|\r|\n")) {
			int start = 0, i = 0, n = line.length();
			while (i < n) {
				if (FINAL_PUNCT.indexOf(line.charAt(i)) < 0) {
					i++;
					continue;
				}
				int j = i;
				while (j < n && (FINAL_PUNCT.indexOf(line.charAt(j)) >= 0 || BRACKETS.indexOf(line.charAt(j)) >= 0))
					j++;
				if (j == n || Character.isWhitespace(line.charAt(j))) {
					addTrimmed(out, line.substring(start, j));
					start = j;
				}
				i = j;
			}
			addTrimmed(out, line.substring(start));
		}
		return out;
	}

	private static void addTrimmed(List<String> out, String s) {
		s = s.trim();
		if (!s.isEmpty())
			out.add(s);
	}

	Sentence tagSentence(int id, String text) {
		Sentence sent = new Sentence();
		sent.id = id;
		sent.text = text;
		String[] words = text.trim().split("\\s+");
		for (int w = 0; w < words.length; w++) {
			if (words[w].isEmpty())
				continue;
			Word word = new Word();
			word.id = sent.word.size();
			word.text = words[w];
			word.begin = sent.morp.size();
			StringBuilder tagged = new StringBuilder();
			for (String[] m : analyzeWord(words[w], w == words.length - 1)) {
				sent.morp.add(new Morph(sent.morp.size(), m[0], m[1]));
				if (tagged.length() > 0)
					tagged.append('+');
				tagged.append(m[0]).append('/').append(m[1]);
			}
			word.end = sent.morp.size() - 1;
			word.tagged_text = tagged.toString();
			sent.word.add(word);
		}
		return sent;
	}

	/** Morphemes of one word as {lemma, tag}. */
	private List<String[]> analyzeWord(String word, boolean lastWord) {
		List<String[]> known = pre.get(word);
		if (known != null)
			return known;
		int cut = word.length();
		while (cut > 0 && !Character.isLetterOrDigit(word.charAt(cut - 1)))
			cut--;
		if (cut > 0 && cut < word.length() && (known = pre.get(word.substring(0, cut))) != null) {
			List<String[]> out = new ArrayList<String[]>(known);
			out.add(new String[] { word.substring(cut), punctTag(word.substring(cut)) });
			return out;
		}

		List<KoreanTokenJava> tokens = OpenKoreanTextProcessorJava.tokensToJavaKoreanTokenList(
				OpenKoreanTextProcessorJava.tokenize(OpenKoreanTextProcessorJava.normalize(word)));
		List<String[]> out = new ArrayList<String[]>();
		for (int i = 0; i < tokens.size(); i++) {
			boolean endsSentence = lastWord;
			for (int k = i + 1; k < tokens.size() && endsSentence; k++)
				endsSentence = tokens.get(k).getPos() == KoreanPosJava.Punctuation;
			map(tokens.get(i), out, endsSentence);
		}
		if (out.isEmpty())
			out.add(new String[] { word, "NA" });
		return out;
	}

	private static void map(KoreanTokenJava t, List<String[]> out, boolean endsSentence) {
		String s = t.getText();
		String prev = out.isEmpty() ? null : out.get(out.size() - 1)[1];
		switch (t.getPos()) {
		case Noun:
			add(out, s, "SN".equals(prev) || BOUND_NOUNS.contains(s) ? "NNB" : "NNG");
			break;
		case ProperNoun:
		case Hashtag:
		case ScreenName:
			add(out, s, "NNP");
			break;
		case Number:
			Matcher m = NUMBER.matcher(s);
			if (!m.matches()) {
				add(out, s, "NR");
				break;
			}
			add(out, m.group(1), "SN");
			String unit = m.group(2);
			if (!unit.isEmpty())
				add(out, unit, isHangul(unit) ? "NNB" : Character.isLetter(unit.charAt(0)) ? "SL" : punctTag(unit));
			break;
		case Verb:
		case Adjective:
			predicate(t, prev, out, endsSentence);
			break;
		case Adverb:
			add(out, s, "MAG");
			break;
		case Determiner:
		case Modifier:
			add(out, s, "MM");
			break;
		case Exclamation:
		case KoreanParticle:
			add(out, s, "IC");
			break;
		case Conjunction:
			add(out, s, "MAJ");
			break;
		case VerbPrefix:
			add(out, s, "XPN");
			break;
		case Suffix:
			add(out, s, "XSN");
			break;
		case Josa:
			josa(s, out);
			break;
		case Eomi:
			add(out, s, endingTag(s, endsSentence));
			break;
		case PreEomi:
			add(out, s, "EP");
			break;
		case Alpha:
		case Email:
		case URL:
		case CashTag:
			add(out, s, "SL");
			break;
		case Foreign:
			if (isHangul(s)) {
				if (JOSA.containsKey(s))
					josa(s, out);
				else
					add(out, s, "NNG");
			} else if (Character.UnicodeScript.of(s.codePointAt(0)) == Character.UnicodeScript.HAN)
				add(out, s, "SH");
			else
				add(out, s, Character.isLetter(s.codePointAt(0)) ? "SL" : "SW");
			break;
		case Punctuation:
			add(out, s, punctTag(s));
			break;
		case Space:
			break;
		default:
			add(out, s, "NA");
		}
	}

	private static void add(List<String[]> out, String lemma, String tag) {
		if (!lemma.isEmpty())
			out.add(new String[] { lemma, tag });
	}

	/** A josa not in the table is tried as two known ones ("에서는"), else JX. */
	private static void josa(String s, List<String[]> out) {
		if (JOSA.containsKey(s)) {
			add(out, s, JOSA.get(s));
			return;
		}
		for (int k = 1; k < s.length(); k++) {
			String a = s.substring(0, k), b = s.substring(k);
			if (JOSA.containsKey(a) && JOSA.containsKey(b)) {
				add(out, a, JOSA.get(a));
				add(out, b, JOSA.get(b));
				return;
			}
		}
		add(out, s, "JX");
	}

	/**
	 * Stem (dictionary form without 다; noun+하 split as NNG + XSV/XSA) then the ending. A contracted syllable ("했", "났", "쁜") gives
	 * its final consonant back as the ending: ㅆ as the past marker 았/었/였, ㄴ ㄹ ㅁ ㅂ as a jamo.
	 */
	private static void predicate(KoreanTokenJava t, String prev, List<String[]> out, boolean endsSentence) {
		String surface = t.getText();
		String stem = t.getStem();
		String root = stem != null && stem.length() > 1 && stem.endsWith("다") ? stem.substring(0, stem.length() - 1) : surface;
		boolean verb = t.getPos() == KoreanPosJava.Verb;
		String tag = verb ? "VV" : "VA";
		String noun = root.length() > 1 && root.endsWith("하") ? root.substring(0, root.length() - 1) : null;
		if (noun != null && isSingleNoun(noun)) {
			add(out, noun, "NNG");
			add(out, "하", verb ? "XSV" : "XSA");
		} else {
			if (prev != null && prev.startsWith("NN") && (root.equals("하") || root.equals("되") || root.equals("시키")))
				tag = verb ? "XSV" : "XSA";
			add(out, root, tag);
		}

		String rest;
		if (surface.startsWith(root)) {
			rest = surface.substring(root.length());
		} else {
			int p = 0;
			while (p < root.length() && p < surface.length() && root.charAt(p) == surface.charAt(p))
				p++;
			rest = p < surface.length() ? surface.substring(p + 1) : "";
			char last = root.charAt(root.length() - 1);
			if (p == root.length() - 1 && p < surface.length() && isSyllable(last) && isSyllable(surface.charAt(p))
					&& jong(last) == 0 && cho(last) == cho(surface.charAt(p))) {
				int fin = jong(surface.charAt(p));
				if (fin == 20)
					add(out, last == '하' ? "였" : (jung(last) == 0 || jung(last) == 8) ? "았" : "었", "EP");
				else if (fin == 4 || fin == 8 || fin == 16 || fin == 17)
					rest = "ㄴㄹㅁㅂ".charAt(fin == 4 ? 0 : fin == 8 ? 1 : fin == 16 ? 2 : 3) + rest;
			}
		}
		add(out, rest, endingTag(rest, endsSentence));
	}

	/** True when open-korean-text reads the text as one noun ("행복" of 행복하다, not "좋아" of 좋아하다). */
	private static boolean isSingleNoun(String text) {
		List<KoreanTokenJava> t = OpenKoreanTextProcessorJava.tokensToJavaKoreanTokenList(OpenKoreanTextProcessorJava.tokenize(text));
		return t.size() == 1 && t.get(0).getPos() == KoreanPosJava.Noun;
	}

	private static String endingTag(String ending, boolean endsSentence) {
		if (endsSentence)
			return "EF";
		if (ADNOMINAL.contains(ending))
			return "ETM";
		if (ending.equals("기") || ending.equals("음") || ending.equals("ㅁ"))
			return "ETN";
		return "EC";
	}

	static String punctTag(String s) {
		boolean fin = true, bracket = true;
		for (int i = 0; i < s.length(); i++) {
			fin &= FINAL_PUNCT.indexOf(s.charAt(i)) >= 0;
			bracket &= BRACKETS.indexOf(s.charAt(i)) >= 0;
		}
		return fin ? "SF" : bracket ? "SS" : "SP";
	}

	private static boolean isSyllable(char c) {
		return c >= 0xAC00 && c <= 0xD7A3;
	}

	private static boolean isHangul(String s) {
		for (int i = 0; i < s.length(); i++)
			if (!isSyllable(s.charAt(i)))
				return false;
		return !s.isEmpty();
	}

	private static int cho(char c) {
		return (c - 0xAC00) / 588;
	}

	private static int jung(char c) {
		return (c - 0xAC00) % 588 / 28;
	}

	private static int jong(char c) {
		return (c - 0xAC00) % 28;
	}
}
