package com.syrovia.dor.api.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The morph-all stream: terms with the position of the word they belong to. Every term added
 * between two next() calls shares one position.
 */
public class OffsetString {
	private final List<String> terms = new ArrayList<String>();
	private final List<Integer> positions = new ArrayList<Integer>();
	private int position = 0;
	private boolean added = false;

	/**
	 * Null or empty terms are ignored.
	 */
	public void add(String term) {
		if (term == null || term.length() == 0)
			return;
		terms.add(term);
		positions.add(position);
		added = true;
	}

	/**
	 * Starts a new position, unless nothing was added since the last one.
	 */
	public void next() {
		if (added) {
			position++;
			added = false;
		}
	}

	/**
	 * "term|position" items separated by one space, e.g. "학교|0 에|0 가|1".
	 */
	public static String serialize(OffsetString offsets) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < offsets.terms.size(); i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(offsets.terms.get(i)).append('|').append(offsets.positions.get(i));
		}
		return buf.toString();
	}
}
