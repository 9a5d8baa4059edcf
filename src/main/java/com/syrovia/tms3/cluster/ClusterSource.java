package com.syrovia.tms3.cluster;

import com.syrovia.tms3.common.Term;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A document to cluster: its uid and its term weights. Only the uid is printed as JSON.
 */
public class ClusterSource {

	private final String uid;
	private transient Map<String, Double> vector = new HashMap<>();

	public ClusterSource(String uid) {
		this.uid = uid;
	}

	/**
	 * Replaces the term weights; weights of a repeated term are added up.
	 */
	public void setTerms(List<Term> terms) {
		Map<String, Double> v = new HashMap<>();
		for (Term t : terms) {
			v.merge(t.getTerm(), t.getWeight(), Double::sum);
		}
		vector = v;
	}

	Map<String, Double> getVector() {
		return vector;
	}
}
