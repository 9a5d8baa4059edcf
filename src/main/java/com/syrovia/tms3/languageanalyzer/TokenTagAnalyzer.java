package com.syrovia.tms3.languageanalyzer;

import com.syrovia.dor.api.common.OffsetString;
import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms.api.common.TaggedElement;
import com.syrovia.tms.api.common.Term;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the analyzers whose tagged form is plain text: one sentence a line, each token written
 * as word/TAG and separated by one space. Subclasses tag a single sentence; splitting the text,
 * parsing the tagged form back into Sentences and building the streams are shared here.
 */
public abstract class TokenTagAnalyzer extends AbsAnalyzer {

	/**
	 * Adds one "word/TAG" item to tokens for each token of the sentence, in order.
	 */
	protected abstract void tagSentence(String sentence, List<String> tokens);

	/**
	 * Every line break ends a sentence, and each line is split further at sentence boundaries.
	 * Sentences without tokens give no line.
	 */
	@Override
	protected String getTaggedString(String Contents) {
		List<String> lines = new ArrayList<String>();
		List<String> tokens = new ArrayList<String>();
		BreakIterator bi = BreakIterator.getSentenceInstance(Locale.ROOT);
		for (String line : Contents.split("\r\n|\r|\n")) {
			bi.setText(line);
			for (int s = bi.first(), e = bi.next(); e != BreakIterator.DONE; s = e, e = bi.next()) {
				tokens.clear();
				tagSentence(line.substring(s, e), tokens);
				if (!tokens.isEmpty())
					lines.add(String.join(" ", tokens));
			}
		}
		return String.join("\n", lines);
	}

	/**
	 * Each line becomes a Sentence of the given language, and each token one Term holding one
	 * TaggedElement. The tag is what follows the token's last '/'.
	 */
	public static List<Sentence> parse(String tagged, long lang) {
		List<Sentence> list = new ArrayList<Sentence>();
		for (String line : tagged.split("\n")) {
			Sentence sent = new Sentence();
			sent.setLang(lang);
			for (String token : line.split(" ")) {
				if (token.length() == 0)
					continue;
				int slash = token.lastIndexOf('/');
				String word = slash > 0 ? token.substring(0, slash) : token;
				TaggedElement telem = new TaggedElement();
				telem.setLexicalString(word);
				telem.setPOS(slash > 0 ? token.substring(slash + 1) : "");
				Term term = new Term();
				term.setOriginalString(word);
				term.setId(sent.getTerms().size());
				term.addTaggedElement(telem);
				sent.addTerm(term);
			}
			if (!sent.getTerms().isEmpty())
				list.add(sent);
		}
		return list;
	}

	private static boolean isNoun(TaggedElement elem) {
		return elem.getPOS().startsWith("NN");
	}

	/**
	 * Nouns and numbers, lowercased and separated by one space.
	 */
	@Override
	protected String getIndexString(Sentence sentence) {
		StringBuilder sb = new StringBuilder();
		for (Term term : sentence.getTerms()) {
			for (TaggedElement elem : term.getTaggedElements()) {
				if (isNoun(elem) || elem.POSCheck("CD"))
					sb.append(elem.getLexicalString().toLowerCase(Locale.ROOT)).append(' ');
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Each run of consecutive nouns joined by '_', one run a line.
	 */
	@Override
	protected String getChunkedString(Sentence sentence) {
		StringBuilder sb = new StringBuilder();
		boolean inRun = false;
		for (Term term : sentence.getTerms()) {
			for (TaggedElement elem : term.getTaggedElements()) {
				if (isNoun(elem)) {
					if (inRun)
						sb.append('_');
					sb.append(elem.getLexicalString());
					inRun = true;
				} else if (inRun) {
					sb.append('\n');
					inRun = false;
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Every term gets its own position.
	 */
	@Override
	protected String getMorphAllString(Sentence sentence) {
		OffsetString offsets = new OffsetString();
		for (Term term : sentence.getTerms()) {
			for (TaggedElement elem : term.getTaggedElements())
				offsets.add(elem.getLexicalString());
			offsets.next();
		}
		return OffsetString.serialize(offsets);
	}

	/**
	 * Raw text is not indexed or chunked directly; the Sentence-taking methods are used instead.
	 */
	@Override
	protected String getIndexString(String Contents) {
		return "";
	}

	@Override
	protected String getChunkedString(String Contents) {
		return "";
	}

	@Override
	protected void close() {
	}
}
