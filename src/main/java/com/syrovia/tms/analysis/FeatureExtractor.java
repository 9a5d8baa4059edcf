/*
 * Builds a ranked keyword list from several weighted text sources. MakeFeature tokenizes each
 * source on spaces and newlines, turns tokens like "term|weight" into features, scales each
 * source's features to unit length times that source's weight, and sums the results per term
 * across sources. The sums are then ordered by a value-descending comparator and the top MaxTerm
 * become rows of [term, summed weight + 1].
 */
package com.syrovia.tms.analysis;

import com.syrovia.tms3.common.Feature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class FeatureExtractor {

	/**
	 * Orders keys by descending value in the backing map, breaking ties by descending string, so
	 * distinct terms never compare equal and the TreeMap keeps every one; every compared key must
	 * be in the map or unboxing a missing value throws.
	 */
	private final static class ReverseComparatorValue implements Comparator<String> {
		Map<String, Double> map;

		ReverseComparatorValue(Map<String, Double> map) {
			this.map = map;
		}

		public int compare(String o1, String o2) {
			int p = map.get(o2).compareTo(map.get(o1));

			if (p != 0)
				return p;

			return o2.compareTo(o1);
		}
	}

	/**
	 * Source로 부터 MaxTerm만큼의 수만큼 feature를 추출한다.
	 * rs[]는 Source, weight[]는 rs[]에 대한 weight를 나타낸다.
	 * 
	 * @param rs
	 *            Source
	 * @param weight
	 *            weight
	 * @return String[] [][]
	 */
	public static String[][] MakeFeature(String[] rs, double[] weight,
			boolean[] UseChunkString, int MaxTerm) {
		String[][] Terms = null;

		String term;
		double w;
		boolean UseChunk = true;

		Map<String, Double> RawTermSet = new HashMap<>();
		for (int i = 0; i < rs.length; i++) {
			// A null UseChunkString allows chunk tokens for every source; otherwise it must be at
			// least as long as rs.
			if (UseChunkString == null)
				UseChunk = true;
			else
				UseChunk = UseChunkString[i];

			String Source = rs[i];

			if (Source == null)
				continue;
			List<Feature> subFe = new ArrayList<>();

			StringTokenizer tokenlist = new StringTokenizer(Source, " \n");

			while (tokenlist.hasMoreTokens()) {
				term = tokenlist.nextToken();
				// Tokens containing "_" are dropped only when chunks are disabled for this source.
				if (term == null || term.length() == 0 || (term.indexOf("_") > -1 && !UseChunk)) {
					continue;
				}
				Feature fe = SplitTermAndWeight(term);
				subFe.add(fe);
			}
			// Example: features a|3 and b|4 give norm 5, and with weight[i] = 2 they become a =
			// 1.2 and b = 1.6; weight must have an entry for every source index.
			NormalizeFeature(subFe, weight[i]);

			for (Feature fe : subFe) {
				Double pvalue = RawTermSet.get(fe._string);
				Double newValue = null;
				if (pvalue == null) {
					newValue = new Double(fe._d);
				} else {
					newValue = new Double(fe._d + pvalue.doubleValue());
				}
				RawTermSet.put(fe._string, newValue);
			}
		}

		int mx = (MaxTerm > RawTermSet.size() ? RawTermSet.size() : MaxTerm);

		TreeMap<String, Double> SortedMap = new TreeMap<>(new ReverseComparatorValue(RawTermSet));
		SortedMap.putAll(RawTermSet);

		Iterator<String> it = SortedMap.keySet().iterator();
		Terms = new String[mx][2];

		for (int k = 0; it.hasNext() && k < mx; k++) {
			term = it.next();
			w = SortedMap.get(term).doubleValue();
			Terms[k][0] = term;
			// One is added to the stored sum, so a summed weight of 1.2 is returned as "2.2".
			Terms[k][1] = Double.toString(w + 1);
		}

		return (Terms);
	}

	private static double Norm(List<Feature> res) {
		double norm = 0;
		double totalweight = 0.0;

		for (Feature f : res) {
			totalweight = totalweight + f._d * f._d;
		}

		norm = Math.sqrt(totalweight);

		return norm;
	}

	private static void NormalizeFeature(List<Feature> res, double weight) {
		double norm = Norm(res);
		// A zero norm (no features, or all weights zero) leaves the weights as they are, avoiding
		// a division by zero.
		if (norm == 0)
			return;

		for (Feature f : res) {
			f._d = (f._d / norm) * weight;
		}
	}

	private static Feature SplitTermAndWeight(String src) {
		if (src == null || src.length() == 0)
			return null;
		String key;
		double value;
		// Only piped tokens are lower-cased. "a|0.5" gives (a, 0.5); "a|b|c" or "a|" gives weight
		// 1.0; an unparsable weight gives 1.0 and NaN gives 0.0; a token without a pipe keeps its
		// case and gets weight 1.0.
		if (src.indexOf("|") > -1) {
			String[] ssp = src.split("\\|");

			if (ssp == null)
				return null;
			if (ssp.length != 2) {
				value = 1.0d;
				key = ssp[0].toLowerCase();
			}

			else {
				key = ssp[0].toLowerCase();

				try {
					value = Double.parseDouble(ssp[1]);
					if (Double.isNaN(value))
						value = 0.0;
				} catch (Exception e) {
					value = 1.0;
				}
			}
		} else {
			value = 1.0d;
			key = src;
		}
		return new Feature(key, value);
	}
}
