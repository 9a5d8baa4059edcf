package com.syrovia.tms3.word2vec;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nearest-word search over trained vectors by cosine similarity.
 */
public class VSearcher {
	private final WordVector wv;
	private final float[] unit;
	private final Map<String, Integer> index = new HashMap<>();

	public VSearcher(WordVector wv) {
		this.wv = wv;
		int size = wv.vector_size;
		unit = new float[wv.vocab_size * size];
		for (int i = 0; i < wv.vocab_size; i++) {
			index.put(wv.vocab[i].word, i);
			double len = 0;
			for (int j = 0; j < size; j++)
				len += wv.syn0[i * size + j] * wv.syn0[i * size + j];
			len = Math.sqrt(len);
			for (int j = 0; j < size; j++)
				unit[i * size + j] = len > 0 ? (float) (wv.syn0[i * size + j] / len) : 0;
		}
	}

	/**
	 * The N words nearest to the sum of the unit vectors of text's space-separated words, most
	 * similar first. The query words themselves and "</s>" are left out; words missing from the
	 * vocabulary are reported and ignored.
	 */
	public List<AbstractMap.SimpleEntry<String, Float>> Distance(String text, int N) {
		int size = wv.vector_size;
		float[] q = new float[size];
		Set<Integer> used = new HashSet<>();
		for (String w : text.trim().split(" +")) {
			Integer i = index.get(w);
			if (i == null) {
				if (!w.isEmpty())
					System.out.println("Out of dictionary word: " + w);
				continue;
			}
			used.add(i);
			for (int j = 0; j < size; j++)
				q[j] += unit[i * size + j];
		}
		List<AbstractMap.SimpleEntry<String, Float>> result = new ArrayList<>();
		if (used.isEmpty())
			return result;
		double len = 0;
		for (int j = 0; j < size; j++)
			len += q[j] * q[j];
		len = Math.sqrt(len);
		for (int i = 0; i < wv.vocab_size; i++) {
			if (used.contains(i) || wv.vocab[i].word.equals(VocabManager.EOS))
				continue;
			float dot = 0;
			for (int j = 0; j < size; j++)
				dot += q[j] * unit[i * size + j];
			result.add(new AbstractMap.SimpleEntry<>(wv.vocab[i].word, len > 0 ? (float) (dot / len) : 0f));
		}
		result.sort((x, y) -> Float.compare(y.getValue(), x.getValue()));
		return new ArrayList<>(result.subList(0, Math.min(N, result.size())));
	}
}
