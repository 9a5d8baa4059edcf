/*
 * Generates fifty random documents, clusters them twice with ClusterEngine, and prints each
 * resulting cluster as JSON. Both runs reuse one option object, so the second run keeps every
 * setting from the first and adds a pre-cluster threshold and averaging.
 */
package com.syrovia.tms.test.cases.cluster;

import com.google.gson.Gson;
import com.syrovia.tms3.cluster.ClusterEngine;
import com.syrovia.tms3.cluster.HierarchicalClusterOption;
import com.syrovia.tms3.cluster.Similarity;
import com.syrovia.tms3.common.Term;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SampleCluster {

	public void run() {
		List<MyDocument> docs = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			MyDocument doc = new MyDocument("doc_" + i);
			List<Term> terms = new ArrayList<>();
			// A new unseeded Random is made for each document, so term choices and weights differ
			// on every run and the printed clusters are not reproducible.
			Random rand = new Random();
			for (int j = 0; j < 20; j++) {
				// Twenty draws are taken from only twenty ids, ft_0 to ft_19, so a document can
				// hold the same term id more than once with different weights.
				terms.add(new Term("ft_" + rand.nextInt(20), rand.nextDouble()));
			}

			doc.setTerms(terms);

			docs.add(doc);
		}

		HierarchicalClusterOption option = new HierarchicalClusterOption();
		option.setAlgorithm(ClusterEngine.Algorithm.SIMPLE);
		option.setDistance(Similarity.Method.COSINE);
		option.setMinThreshold(0.5d);

		List<MyCluster> clusters = new ClusterEngine<MyCluster>(MyCluster.class).generate(docs, option);
		System.out.println("one level cluster result==================");
		
		clusters.forEach(cluster -> {
			System.out.println(new Gson().toJson(cluster));
		});

		// These three calls repeat the values already set for the first run; only the two setters
		// after them change the configuration.
		option.setAlgorithm(ClusterEngine.Algorithm.SIMPLE);
		option.setDistance(Similarity.Method.COSINE);
		option.setMinThreshold(0.5d); // 계층으로 생성될 클러스터 헤더를 결정하기 위한 cutoff score
		option.setPreClusterThreshold(0.8d);
		option.setUseAverage(true); // true 이면 HAC (모든 문서 거리계산), false 이면 NAC (클러스터간 거리계산)
		clusters = new ClusterEngine<MyCluster>(MyCluster.class).generate(docs, option);
		System.out.println("hac result==================");
		
		clusters.forEach(cluster -> {
			System.out.println(new Gson().toJson(cluster));
		});
	}

	public static void main(String[] args) {
		new SampleCluster().run();
	}
}
