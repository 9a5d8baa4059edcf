package com.syrovia.tms3.common;

/**
 * A document's term and its weight, e.g. ("ft_3", 0.7), as given to clustering.
 */
public class Term {

	private final String term;
	private final double weight;

	public Term(String term, double weight) {
		this.term = term;
		this.weight = weight;
	}

	public String getTerm() {
		return term;
	}

	public double getWeight() {
		return weight;
	}
}
