// Stand-in for the outside Korean analysis library: POS tagging plus dictionary NE, chained dependencies and lexicon sentiment.
package com.knu.lea.api;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.api.util.Tag.Dependency;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.NE;
import com.knu.lea.api.util.Tag.Sentence;
import com.knu.lea.api.util.Tag.Sentiment;
import com.knu.lea.api.util.Tag.Word;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mode bits: 0x800 named entities from ne.txt (word TAB type), matched on runs of noun, number and
 * foreign-word lemmas, longest first, spaces ignored on both sides; 0x10000 dependencies, each word headed by the
 * next, the last the root; 0x20000 sentiment, the sentence score summed from sentiment.txt (word
 * TAB score) over its lemmas (a VV or VA stem also as stem+다). A bit is applied when both
 * the instance and the call ask for it.
 */
public class MultiAnalyzer {
	public static final long NE = 0x800L;
	public static final long DP = 0x10000L;
	public static final long SA = 0x20000L;
	private static final int MAX_NE_MORPHS = 6;

	private final long mode;
	private final String resourcePath;
	private final MultiPosTagger tagger;
	private volatile Map<String, String> neDic = Collections.emptyMap();
	private volatile Map<String, Double> saDic = Collections.emptyMap();

	private MultiAnalyzer(long mode, String resourcePath) {
		this.mode = mode;
		this.resourcePath = resourcePath;
		this.tagger = MultiPosTagger.getInstance(resourcePath, 1);
		loadLexicons();
	}

	/** threads is not needed: analysis keeps no per-call state. */
	public static MultiAnalyzer getInstance(long mode, int threads, String resourcePath) {
		return new MultiAnalyzer(mode, resourcePath);
	}

	public Analysis getAnalyzedObject(String text, long mode) {
		return apply(tagger.getTaggedObject(text), mode);
	}

	/** Works on the given object in place; a sentence without morphemes is tagged from its text first. */
	public Analysis getAnalyzedObject(Analysis analysis, long mode) {
		if (analysis == null)
			return null;
		if (analysis.sentence == null)
			analysis.sentence = new ArrayList<Sentence>();
		for (int i = 0; i < analysis.sentence.size(); i++) {
			Sentence s = analysis.sentence.get(i);
			if ((s.morp == null || s.morp.isEmpty()) && s.text != null)
				analysis.sentence.set(i, tagger.tagSentence(s.id, s.text));
		}
		return apply(analysis, mode);
	}

	/** Re-reads the shared pre-analysis dictionary, ne.txt and sentiment.txt. */
	public void ReloadResource() {
		tagger.reloadDictionary();
		loadLexicons();
	}

	public void close() {
		tagger.close();
	}

	private void loadLexicons() {
		Map<String, String> ne = new HashMap<String, String>();
		Map<String, Double> sa = new HashMap<String, Double>();
		if ((mode & NE) != 0)
			for (String[] cols : readTable("ne.txt"))
				ne.put(cols[0].replaceAll("\\s+", ""), cols[1]);
		if ((mode & SA) != 0)
			for (String[] cols : readTable("sentiment.txt")) {
				try {
					sa.put(cols[0], Double.valueOf(cols[1]));
				} catch (NumberFormatException e) {
					System.err.println("sentiment.txt: bad score for " + cols[0]);
				}
			}
		neDic = ne;
		saDic = sa;
	}

	/** "key TAB value" lines; blank lines and lines starting with # are skipped. */
	private List<String[]> readTable(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		File file = new File(resourcePath, name);
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] cols = line.split("\t");
				if (cols.length >= 2 && !cols[0].trim().isEmpty() && !cols[0].startsWith("#"))
					rows.add(new String[] { cols[0].trim(), cols[1].trim() });
			}
		} catch (IOException e) {
			System.err.println("cannot read " + file + ": " + e);
		}
		return rows;
	}

	private Analysis apply(Analysis anal, long callMode) {
		long m = mode & callMode;
		for (Sentence s : anal.sentence) {
			if (s.morp == null)
				s.morp = new ArrayList<Morph>();
			if (s.word == null)
				s.word = new ArrayList<Word>();
			if ((m & NE) != 0)
				s.ne = findEntities(s);
			if ((m & DP) != 0)
				s.dependency = chain(s);
			if ((m & SA) != 0)
				s.sentiment = score(s);
		}
		return anal;
	}

	private List<NE> findEntities(Sentence s) {
		int[] wordOf = wordIndexOfMorphs(s);
		Map<String, String> dic = neDic;
		List<NE> found = new ArrayList<NE>();
		for (int i = 0; i < s.morp.size(); i++) {
			if (!isContent(s.morp.get(i)))
				continue;
			StringBuilder key = new StringBuilder(), text = new StringBuilder();
			int bestEnd = -1;
			String bestKey = null, bestText = null;
			for (int j = i; j < s.morp.size() && j < i + MAX_NE_MORPHS && isContent(s.morp.get(j)); j++) {
				if (j > i && wordOf[j] != wordOf[j - 1])
					text.append(' ');
				key.append(s.morp.get(j).lemma);
				text.append(s.morp.get(j).lemma);
				if (dic.containsKey(key.toString())) {
					bestEnd = j;
					bestKey = key.toString();
					bestText = text.toString();
				}
			}
			if (bestKey != null) {
				NE ne = new NE();
				ne.id = found.size();
				ne.text = bestText;
				ne.type = dic.get(bestKey);
				ne.begin = i;
				ne.end = bestEnd;
				found.add(ne);
				i = bestEnd;
			}
		}
		return found;
	}

	private static boolean isContent(Morph m) {
		return m.lemma != null && m.type != null
				&& (m.type.startsWith("N") || m.type.equals("SL") || m.type.equals("SH") || m.type.equals("SN"));
	}

	/** Word index of each morpheme, -1 where no word covers it. */
	private static int[] wordIndexOfMorphs(Sentence s) {
		int[] wordOf = new int[s.morp.size()];
		Arrays.fill(wordOf, -1);
		for (int w = 0; w < s.word.size(); w++)
			for (int i = Math.max(0, s.word.get(w).begin); i <= s.word.get(w).end && i < wordOf.length; i++)
				wordOf[i] = w;
		return wordOf;
	}

	private static List<Dependency> chain(Sentence s) {
		List<Dependency> deps = new ArrayList<Dependency>();
		for (int w = 0; w < s.word.size(); w++) {
			Word word = s.word.get(w);
			Dependency d = new Dependency();
			d.id = word.id;
			d.text = word.text;
			d.head = w + 1 < s.word.size() ? s.word.get(w + 1).id : -1;
			d.label = label(s, word);
			deps.add(d);
		}
		return deps;
	}

	/** From the word's last morpheme that is not punctuation: NP with a case role, VP, AP, DP or X. */
	private static String label(Sentence s, Word word) {
		for (int i = Math.min(word.end, s.morp.size() - 1); i >= Math.max(0, word.begin); i--) {
			String t = s.morp.get(i).type;
			if (t == null || t.startsWith("S") && !t.equals("SN") && !t.equals("SL") && !t.equals("SH"))
				continue;
			if (t.equals("JKS"))
				return "NP_SBJ";
			if (t.equals("JKO"))
				return "NP_OBJ";
			if (t.equals("JKB"))
				return "NP_AJT";
			if (t.equals("JKG"))
				return "NP_MOD";
			if (t.equals("JC"))
				return "NP_CNJ";
			if (t.startsWith("J") || t.startsWith("N") || t.startsWith("S"))
				return "NP";
			if (t.equals("ETM"))
				return "VP_MOD";
			if (t.startsWith("E") || t.startsWith("V") || t.startsWith("XS"))
				return "VP";
			if (t.startsWith("MA"))
				return "AP";
			if (t.equals("MM"))
				return "DP";
			return "X";
		}
		return "X";
	}

	private Sentiment score(Sentence s) {
		Map<String, Double> dic = saDic;
		Sentiment result = new Sentiment();
		for (Morph m : s.morp) {
			if (m.lemma == null)
				continue;
			Double v = dic.get(m.lemma);
			if (v == null && m.type != null && (m.type.equals("VV") || m.type.equals("VA")))
				v = dic.get(m.lemma + "다");
			if (v != null) {
				result.score += v;
				result.evidence.add(m.lemma + ":" + v);
			}
		}
		result.polarity = result.score > 0 ? "positive" : result.score < 0 ? "negative" : "neutral";
		return result;
	}
}
