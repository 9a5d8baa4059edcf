/*
 * Converts name/weight string pairs to Feature objects and back, and merges several feature lists
 * into one. Merge scales each input list to unit Euclidean length, sums the weights of features
 * that share a name across all lists, rescales the sum to unit length and sorts it with
 * Feature.CompByWeight.
 */
package com.syrovia.tms3.util;

import com.syrovia.tms3.common.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FeatureMerger {

	/**
	 * Adds each weight into the map entry with the same name, so a name repeated within one array
	 * also accumulates. A name seen first gets a new Feature, so later sums change that map object
	 * and not the caller's.
	 */
	private void merge(Feature[] res, HashMap<String, Feature> mergeMap) {
		for (int i = 0; i < res.length; i++) {
			Feature fe = null;
			if ((fe = mergeMap.get(res[i]._string)) != null) {
				fe._d += res[i]._d;
			} else {
				mergeMap.put(res[i]._string, new Feature(res[i]._string, res[i]._d));
			}
		}
	}

	private double Norm(Feature[] res) {
		double norm = 0;
		double totalweight = 0;

		for (int i = 0; i < res.length; i++) {
			totalweight += (res[i]._d * res[i]._d);
		}
		norm = Math.sqrt(totalweight);
		return norm;
	}

	/**
	 * Rescales in place; a zero norm leaves the weights as they are.
	 */
	private void NormalizeFeature(Feature[] res, double norm) {
		if (norm == 0)
			return;
		for (int i = 0; i < res.length; i++) {
			res[i]._d = res[i]._d / norm;
		}
	}

	public Feature[] convertFeature(final String[][] res) {
		ArrayList<Feature> felist = new ArrayList<Feature>();
		if (res != null) {
			for (int i = 0; i < res.length; i++) {
				// Rows with a null cell or an unparsable weight are dropped, and a null outer
				// array yields an empty result.
				if (res[i] != null && res[i][0] != null && res[i][1] != null) {
					try {
						felist.add(new Feature(res[i][0], Double.parseDouble(res[i][1])));
					} catch (Exception e) {

					}
				}
			}
		}

		Feature[] resultList = new Feature[felist.size()];
		felist.toArray(resultList);
		return resultList;
	}

	public Feature[][] convertFeature(final String[][][] res) {
		Feature[][] result = new Feature[res.length][];
		for (int i = 0; i < res.length; i++) {
			result[i] = convertFeature(res[i]);
		}

		return result;
	}

	public String[][] convertString(final Feature[] res) {
		String[][] result = new String[res.length][2];
		for (int i = 0; i < res.length; i++) {
			result[i][0] = res[i]._string;
			result[i][1] = Double.toString(res[i]._d);
		}

		return result;
	}

	public Feature[] Merge(Feature[]... res) {
		HashMap<String, Feature> mergeList = new HashMap<String, Feature>();

		for (int i = 0; i < res.length; i++) {
			// Normalizing rewrites the callers' weights in place. For example, [a:3, b:4] and
			// [a:1] become [a:0.6, b:0.8] and [a:1]. Their sum, a:1.6 and b:0.8, has norm about
			// 1.789, which gives a:0.894 and b:0.447.
			NormalizeFeature(res[i], Norm(res[i]));
			merge(res[i], mergeList);
		}

		Feature[] Result = new Feature[mergeList.size()];
		mergeList.values().toArray(Result);
		NormalizeFeature(Result, Norm(Result));
		Arrays.sort(Result, Feature.CompByWeight());
		return Result;
	}
}
