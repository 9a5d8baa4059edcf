/*
 * Builds six documents in two groups whose terms do not overlap and clusters them with the SIMPLE
 * algorithm under cosine similarity. It checks which documents end up together under several
 * threshold settings, and checks cosine values directly. generate returns each cluster's documents
 * in the engine's order, and docs builds the expected lists by index.
 */
package com.syrovia.tms3.cluster;

import static org.junit.Assert.assertEquals;

import com.syrovia.tms3.common.Term;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ClusterEngineTest {

	/**
	 * A concrete Cluster subclass, passed as the class argument of ClusterEngine.
	 */
	public static class DocCluster extends Cluster<ClusterSource> {
	}

	/** Documents 0-2 share terms a*, documents 3-5 share terms b*; the groups do not overlap. */
	private final List<ClusterSource> docs = Arrays.asList(
			doc("x0", "a1", 1, "a2", 1, "a3", 0.5), doc("x1", "a1", 1, "a2", 0.9, "a3", 0.4),
			doc("x2", "a1", 0.2, "a2", 1, "a3", 1), doc("x3", "b1", 1, "b2", 1, "b3", 0.5),
			doc("x4", "b1", 1, "b2", 0.9, "b3", 0.4), doc("x5", "b1", 0.2, "b2", 1, "b3", 1));

	/**
	 * Arguments alternate term and weight; Number.doubleValue accepts both 1 and 0.5. An odd count
	 * throws an index exception.
	 */
	private static ClusterSource doc(String uid, Object... termWeights) {
		List<Term> terms = new ArrayList<>();
		for (int i = 0; i < termWeights.length; i += 2) {
			terms.add(new Term((String) termWeights[i], ((Number) termWeights[i + 1]).doubleValue()));
		}
		ClusterSource doc = new ClusterSource(uid);
		doc.setTerms(terms);
		return doc;
	}

	/**
	 * A null preClusterThreshold leaves that option unset.
	 */
	private List<List<ClusterSource>> generate(double minThreshold, Double preClusterThreshold, boolean useAverage) {
		HierarchicalClusterOption option = new HierarchicalClusterOption();
		option.setAlgorithm(ClusterEngine.Algorithm.SIMPLE);
		option.setDistance(Similarity.Method.COSINE);
		option.setMinThreshold(minThreshold);
		option.setPreClusterThreshold(preClusterThreshold);
		option.setUseAverage(useAverage);
		List<List<ClusterSource>> groups = new ArrayList<>();
		new ClusterEngine<>(DocCluster.class).generate(docs, option).forEach(c -> groups.add(c.getDocuments()));
		return groups;
	}

	private List<ClusterSource> docs(int... indexes) {
		List<ClusterSource> list = new ArrayList<>();
		for (int i : indexes) {
			list.add(docs.get(i));
		}
		return list;
	}

	@Test
	public void cosineOfMapsSharingOneKey() {
		double s = Similarity.calculate(Similarity.Method.COSINE, Map.of("a", 2.0, "b", 2.0, "c", 1.0),
				Map.of("a", 1.0, "d", 1.0, "e", 1.0));
		// The only shared key is a: dot = 2·1 = 2, |u| = √(4+4+1) = 3 and |v| = √3, so the result
		// is 2/(3√3) ≈ 0.385.
		assertEquals(2 / (3 * Math.sqrt(3)), s, 1e-12);
		// Against an empty map, the result must be exactly 0.
		assertEquals(0, Similarity.calculate(Similarity.Method.COSINE, Map.of("a", 1.0), Map.of()), 0);
	}

	@Test
	public void twoGroupsComeBackWithAverageAndCentroidLinkage() {
		for (boolean useAverage : new boolean[] { true, false }) {
			// Inside each group the cosines stay above 0.3 and across the groups they are 0, so
			// both linkage modes give the same two groups.
			assertEquals(Arrays.asList(docs(0, 1, 2), docs(3, 4, 5)), generate(0.3, null, useAverage));
		}
	}

	@Test
	public void minThresholdAboveEverySimilarityLeavesOneClusterPerDocument() {
		// Cosine is at most 1, so a threshold of 1.01 blocks every merge.
		assertEquals(Arrays.asList(docs(0), docs(1), docs(2), docs(3), docs(4), docs(5)),
				generate(1.01, null, false));
	}

	@Test
	public void preClusterThresholdGroupsNearIdenticalDocumentsFirst() {
		// x0/x1 and x3/x4 are near-identical; x2 and x5 are not close enough to join them.
		assertEquals(Arrays.asList(docs(0, 1), docs(2), docs(3, 4), docs(5)), generate(1.01, 0.99, true));
	}
}
