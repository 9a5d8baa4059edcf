// Stand-in for the outside Korean analysis library: the tagged-object model, written from its callers.
package com.knu.lea.api.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data classes; JsonUtil turns them into JSON with Gson, so the field names are the JSON
 * names. Lists are null until an analyzer fills them (Gson then leaves them out).
 */
public class Tag {

	public static class Analysis {
		public List<Sentence> sentence = new ArrayList<Sentence>();
	}

	public static class Sentence {
		public int id;
		public String text;
		/** Morphemes of the sentence in order; Word.begin/end index this list. */
		public List<Morph> morp = new ArrayList<Morph>();
		/** Alternative morpheme list, read by callers in preference to morp; not filled here. */
		public List<Morph> morp_r;
		public List<Word> word = new ArrayList<Word>();
		/** Named entities (mode 0x800). */
		public List<NE> ne;
		/** One entry per word (mode 0x10000). */
		public List<Dependency> dependency;
		/** Sentence polarity (mode 0x20000). */
		public Sentiment sentiment;
	}

	public static class Morph {
		public int id;
		public String lemma;
		public String type;

		public Morph() {
		}

		public Morph(int id, String lemma, String type) {
			this.id = id;
			this.lemma = lemma;
			this.type = type;
		}
	}

	public static class Word {
		public int id;
		/** Surface of the word as it stands in the sentence. */
		public String text;
		/** "lemma/TAG+lemma/TAG" of the morphemes begin..end. */
		public String tagged_text;
		/** First and last morpheme of the word, both inclusive. */
		public int begin;
		public int end;
	}

	public static class NE {
		public int id;
		public String text;
		public String type;
		/** First and last morpheme, both inclusive. */
		public int begin;
		public int end;
	}

	public static class Dependency {
		/** The word's id. */
		public int id;
		public String text;
		/** Id of the head word; -1 for the root. */
		public int head;
		public String label;
	}

	public static class Sentiment {
		public double score;
		/** "positive", "negative" or "neutral", from the sign of score. */
		public String polarity;
		/** The words that carried a score, as "lemma:score". */
		public List<String> evidence = new ArrayList<String>();
	}
}
