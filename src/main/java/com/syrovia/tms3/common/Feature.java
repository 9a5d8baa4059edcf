package com.syrovia.tms3.common;

import java.util.Comparator;

/**
 * A term and its weight.
 */
public class Feature {
	public String _string;
	public double _d;

	public Feature(String string, double d) {
		_string = string;
		_d = d;
	}

	/**
	 * Heaviest first; equal weights in term order.
	 */
	public static Comparator<Feature> CompByWeight() {
		return new Comparator<Feature>() {
			public int compare(Feature a, Feature b) {
				int c = Double.compare(b._d, a._d);
				return c != 0 ? c : a._string.compareTo(b._string);
			}
		};
	}
}
