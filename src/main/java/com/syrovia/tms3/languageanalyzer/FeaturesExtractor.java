package com.syrovia.tms3.languageanalyzer;

import com.syrovia.tms3.common.DocVector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * TextRank keywords: PageRank over a graph whose nodes are terms and whose edges link terms that
 * stand next to each other.
 */
public class FeaturesExtractor {
	private static final double DAMPING = 0.85;
	private static final int ROUNDS = 100;
	// a chunk tag such as "/NNDate" or "/SN", before '_' or at the end of the token
	private static final Pattern TAG = Pattern.compile("/[A-Z][A-Za-z]*(?=_|$)");
	private static FeaturesExtractor instance = null;

	public static synchronized FeaturesExtractor getInstance() {
		if (instance == null)
			instance = new FeaturesExtractor();
		return instance;
	}

	private FeaturesExtractor() {}

	/**
	 * Nodes are the whitespace-separated tokens; each token is linked to the one after it.
	 */
	public DocVector getTextRank(String tokens, double weight) {
		List<String> nodes = new ArrayList<String>();
		for (String t : tokens.trim().split("\\s+"))
			if (t.length() > 0)
				nodes.add(t);
		return rank(nodes, weight);
	}

	/**
	 * Nodes are the first token of each non-blank line (its longest chunk) with any tag dropped;
	 * the nodes of neighbouring lines are linked.
	 */
	public DocVector getTextRankFromLongest(String chunkLines, double weight) {
		List<String> nodes = new ArrayList<String>();
		for (String line : chunkLines.split("\n")) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			String node = TAG.matcher(line.split("\\s+")[0]).replaceAll("");
			if (node.length() > 0)
				nodes.add(node);
		}
		return rank(nodes, weight);
	}

	/**
	 * Edges are undirected and weighted by how often the two terms stand side by side. Each round
	 * sets score(v) = (1 - d) + d * sum over neighbours u of score(u) * w(u,v) / w(u), from the
	 * scores of the round before; every score starts at 1.
	 */
	private DocVector rank(List<String> sequence, double weight) {
		Map<String, Map<String, Double>> graph = new LinkedHashMap<String, Map<String, Double>>();
		for (int i = 0; i < sequence.size(); i++) {
			String a = sequence.get(i);
			if (!graph.containsKey(a))
				graph.put(a, new LinkedHashMap<String, Double>());
			if (i > 0 && !a.equals(sequence.get(i - 1))) {
				link(graph, a, sequence.get(i - 1));
				link(graph, sequence.get(i - 1), a);
			}
		}

		Map<String, Double> outSum = new LinkedHashMap<String, Double>();
		Map<String, Double> score = new LinkedHashMap<String, Double>();
		for (Map.Entry<String, Map<String, Double>> e : graph.entrySet()) {
			double sum = 0;
			for (double w : e.getValue().values())
				sum += w;
			outSum.put(e.getKey(), sum);
			score.put(e.getKey(), 1d);
		}

		for (int r = 0; r < ROUNDS; r++) {
			Map<String, Double> next = new LinkedHashMap<String, Double>();
			for (Map.Entry<String, Map<String, Double>> e : graph.entrySet()) {
				double s = 0;
				for (Map.Entry<String, Double> n : e.getValue().entrySet())
					s += score.get(n.getKey()) * n.getValue() / outSum.get(n.getKey());
				next.put(e.getKey(), (1 - DAMPING) + DAMPING * s);
			}
			score = next;
		}

		DocVector result = new DocVector();
		for (Map.Entry<String, Double> e : score.entrySet())
			result.setWeight(e.getKey(), e.getValue() * weight);
		return result;
	}

	private static void link(Map<String, Map<String, Double>> graph, String from, String to) {
		Map<String, Double> edges = graph.get(from);
		Double w = edges.get(to);
		edges.put(to, w == null ? 1d : w + 1d);
	}
}
