package com.syrovia.tms3.cluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups documents into clusters of the type given to the constructor.
 */
public class ClusterEngine<T extends Cluster<?>> {

	public enum Algorithm {
		/**
		 * Optional pre-clustering of near-identical documents, then agglomerative merging of the
		 * two most similar clusters while their similarity reaches minThreshold.
		 */
		SIMPLE
	}

	private final Class<T> clusterClass;

	public ClusterEngine(Class<T> clusterClass) {
		this.clusterClass = clusterClass;
	}

	/**
	 * Every document ends up in exactly one cluster. Clusters list their documents in input order
	 * and come ordered by their first document.
	 */
	public List<T> generate(List<? extends ClusterSource> docs, HierarchicalClusterOption option) {
		List<List<Integer>> groups = switch (option.getAlgorithm()) {
			case SIMPLE -> simple(docs, option);
		};
		List<T> clusters = new ArrayList<>();
		for (List<Integer> group : groups) {
			T cluster = newCluster();
			for (int i : group) {
				cluster.add(docs.get(i));
			}
			clusters.add(cluster);
		}
		return clusters;
	}

	private List<List<Integer>> simple(List<? extends ClusterSource> docs, HierarchicalClusterOption option) {
		Similarity.Method method = option.getDistance();
		int n = docs.size();
		double[][] sim = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				sim[i][j] = sim[j][i] = Similarity.calculate(method, docs.get(i).getVector(), docs.get(j).getVector());
			}
		}

		// Pre-clustering: a document joins (and so links) every group holding a document it reaches
		// the threshold with.
		Double pre = option.getPreClusterThreshold();
		List<List<Integer>> groups = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			List<Integer> joined = new ArrayList<>();
			joined.add(i);
			for (int g = groups.size() - 1; pre != null && g >= 0; g--) {
				final int d = i;
				if (groups.get(g).stream().anyMatch(j -> sim[d][j] >= pre)) {
					joined.addAll(groups.remove(g));
				}
			}
			groups.add(joined);
		}

		// Centroids are kept as sums of the document vectors; cosine ignores the scale.
		List<Map<String, Double>> centroids = new ArrayList<>();
		for (List<Integer> group : groups) {
			Map<String, Double> c = new HashMap<>();
			for (int i : group) {
				addTo(c, docs.get(i).getVector());
			}
			centroids.add(c);
		}

		while (groups.size() > 1) {
			int bestA = -1;
			int bestB = -1;
			double best = Double.NEGATIVE_INFINITY;
			for (int a = 0; a < groups.size(); a++) {
				for (int b = a + 1; b < groups.size(); b++) {
					double s = option.isUseAverage() ? average(sim, groups.get(a), groups.get(b))
							: Similarity.calculate(method, centroids.get(a), centroids.get(b));
					if (s > best) {
						best = s;
						bestA = a;
						bestB = b;
					}
				}
			}
			if (best < option.getMinThreshold()) {
				break;
			}
			groups.get(bestA).addAll(groups.remove(bestB));
			addTo(centroids.get(bestA), centroids.remove(bestB));
		}

		for (List<Integer> group : groups) {
			Collections.sort(group);
		}
		groups.sort(Comparator.comparing(group -> group.get(0)));
		return groups;
	}

	private static double average(double[][] sim, List<Integer> a, List<Integer> b) {
		double sum = 0;
		for (int i : a) {
			for (int j : b) {
				sum += sim[i][j];
			}
		}
		return sum / (a.size() * b.size());
	}

	private static void addTo(Map<String, Double> sum, Map<String, Double> v) {
		v.forEach((k, w) -> sum.merge(k, w, Double::sum));
	}

	private T newCluster() {
		try {
			return clusterClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + clusterClass.getName(), e);
		}
	}
}
