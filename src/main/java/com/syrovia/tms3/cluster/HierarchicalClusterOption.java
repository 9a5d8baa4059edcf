package com.syrovia.tms3.cluster;

/**
 * Settings of ClusterEngine.generate. By default no pre-clustering, minThreshold 0 and centroid
 * linkage.
 */
public class HierarchicalClusterOption {

	private ClusterEngine.Algorithm algorithm = ClusterEngine.Algorithm.SIMPLE;
	private Similarity.Method distance = Similarity.Method.COSINE;
	private double minThreshold;
	private Double preClusterThreshold;
	private boolean useAverage;

	public void setAlgorithm(ClusterEngine.Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	public ClusterEngine.Algorithm getAlgorithm() {
		return algorithm;
	}

	public void setDistance(Similarity.Method distance) {
		this.distance = distance;
	}

	public Similarity.Method getDistance() {
		return distance;
	}

	/**
	 * Two clusters merge only while their similarity is at least this.
	 */
	public void setMinThreshold(double minThreshold) {
		this.minThreshold = minThreshold;
	}

	public double getMinThreshold() {
		return minThreshold;
	}

	/**
	 * Documents at least this similar are grouped before any merging; null turns it off.
	 */
	public void setPreClusterThreshold(Double preClusterThreshold) {
		this.preClusterThreshold = preClusterThreshold;
	}

	public Double getPreClusterThreshold() {
		return preClusterThreshold;
	}

	/**
	 * true: cluster similarity is the average over all document pairs; false: between centroids.
	 */
	public void setUseAverage(boolean useAverage) {
		this.useAverage = useAverage;
	}

	public boolean isUseAverage() {
		return useAverage;
	}
}
