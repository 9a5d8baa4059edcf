// Stand-in for the outside word-spacing library: greedy longest-match spacing over a word list.
package kr.ac.knu.crf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The model is a UTF-8 word list, one word a line (anything after a TAB is ignored, blank lines
 * and lines starting with # are skipped). Each line of the text loses its spaces and is cut again
 * so that every known word (longest first) starts a new word; other characters stay with the word
 * before them, so a particle keeps to its noun.
 */
public class CRF {
	private Set<String> words = new HashSet<String>();
	private int maxLength = 0;

	public void load(String model) {
		Set<String> set = new HashSet<String>();
		int max = 0;
		try {
			for (String line : Files.readAllLines(Paths.get(model), StandardCharsets.UTF_8)) {
				String w = line.split("\t")[0].replaceAll("\\s+", "");
				if (w.isEmpty() || w.startsWith("#"))
					continue;
				set.add(w);
				max = Math.max(max, w.length());
			}
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read word spacing model " + model, e);
		}
		words = set;
		maxLength = max;
	}

	/** Null gives null; line breaks are kept. */
	public String getWordSpacedString(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder();
		String[] lines = text.split("\n", -1);
		for (int l = 0; l < lines.length; l++) {
			if (l > 0)
				out.append('\n');
			spaceLine(lines[l].replaceAll("[ \t\r\u00A0\u3000]+", ""), out);
		}
		return out.toString();
	}

	private void spaceLine(String s, StringBuilder out) {
		int lineStart = out.length();
		int i = 0;
		while (i < s.length()) {
			int len = Math.min(maxLength, s.length() - i);
			while (len > 0 && !words.contains(s.substring(i, i + len)))
				len--;
			if (len == 0) {
				out.append(s.charAt(i++));
				continue;
			}
			if (out.length() > lineStart)
				out.append(' ');
			out.append(s, i, i + len);
			i += len;
		}
	}
}
