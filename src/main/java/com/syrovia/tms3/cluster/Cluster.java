package com.syrovia.tms3.cluster;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of documents made by ClusterEngine. Holds no back-reference, so it prints as JSON.
 */
public class Cluster<T extends ClusterSource> {

	private final List<T> documents = new ArrayList<>();

	public List<T> getDocuments() {
		return documents;
	}

	@SuppressWarnings("unchecked")
	void add(ClusterSource doc) {
		documents.add((T) doc);
	}
}
