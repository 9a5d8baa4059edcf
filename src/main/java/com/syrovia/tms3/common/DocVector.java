package com.syrovia.tms3.common;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Term -> weight, iterated in the order terms were first added.
 */
public class DocVector {
	private final Map<String, Double> weights = new LinkedHashMap<String, Double>();

	public void increment(String term) {
		weights.put(term, getWeight(term) + 1d);
	}

	/**
	 * 0 when the term is absent.
	 */
	public double getWeight(String term) {
		Double w = weights.get(term);
		return w == null ? 0d : w.doubleValue();
	}

	public void setWeight(String term, double weight) {
		weights.put(term, weight);
	}

	public Iterator<String> iterator() {
		return weights.keySet().iterator();
	}

	/**
	 * Heaviest first, ties by term.
	 */
	public Feature[] sortByWeight() {
		Feature[] result = new Feature[weights.size()];
		int i = 0;
		for (Map.Entry<String, Double> e : weights.entrySet())
			result[i++] = new Feature(e.getKey(), e.getValue().doubleValue());
		Arrays.sort(result, Feature.CompByWeight());
		return result;
	}
}
