package com.syrovia.tms3.languageanalyzer.korean;

import com.syrovia.tms.api.common.TaggedElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the noun chunks inside one word: each longest run of morphemes whose POS tag is listed in
 * the rule file (one tag a line, e.g. KoreanNounChunk.txt).
 */
public class SingleChunkAutomata {

	public static final class SingleChunk {
		/** The run's lexical strings joined by '#'. */
		public final String lex;
		/** True when the run ends the word, so the chunk may join the next word's chunk. */
		public final boolean isConcatable;

		SingleChunk(String lex, boolean isConcatable) {
			this.lex = lex;
			this.isConcatable = isConcatable;
		}
	}

	private Set<String> chunkTags = new HashSet<String>();

	/**
	 * Reads the tags, one a line (UTF-8); blank lines are skipped.
	 */
	public void loadAutomata(File file) throws IOException {
		Set<String> tags = new HashSet<String>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() > 0)
				tags.add(line);
		}
		chunkTags = tags;
	}

	/**
	 * One chunk for each longest run of chunk morphemes in the word's elements, in order; an empty
	 * list when there is none.
	 */
	public List<SingleChunk> parse(List<TaggedElement> elements) {
		List<SingleChunk> chunks = new ArrayList<SingleChunk>();
		if (elements == null)
			return chunks;
		StringBuilder run = new StringBuilder();
		boolean inRun = false;
		for (TaggedElement e : elements) {
			if (e != null && chunkTags.contains(e.getPOS())) {
				if (inRun)
					run.append('#');
				run.append(e.getLexicalString());
				inRun = true;
			} else if (inRun) {
				chunks.add(new SingleChunk(run.toString(), false));
				run.setLength(0);
				inRun = false;
			}
		}
		if (inRun)
			chunks.add(new SingleChunk(run.toString(), true));
		return chunks;
	}
}
