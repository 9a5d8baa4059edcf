package com.syrovia.tms3.cluster;

import java.util.Map;

/**
 * Similarity of two term -> weight maps.
 */
public class Similarity {

	public enum Method {
		COSINE
	}

	public static double calculate(Method method, Map<String, Double> a, Map<String, Double> b) {
		return switch (method) {
			case COSINE -> cosine(a, b);
		};
	}

	/**
	 * Dot product over the shared keys divided by both lengths; 0 when either map has length 0.
	 */
	private static double cosine(Map<String, Double> a, Map<String, Double> b) {
		double dot = 0;
		for (Map.Entry<String, Double> e : a.entrySet()) {
			Double w = b.get(e.getKey());
			if (w != null) {
				dot += e.getValue() * w;
			}
		}
		double norm = Math.sqrt(squares(a) * squares(b));
		return norm == 0 ? 0 : dot / norm;
	}

	private static double squares(Map<String, Double> m) {
		double sum = 0;
		for (double w : m.values()) {
			sum += w * w;
		}
		return sum;
	}
}
