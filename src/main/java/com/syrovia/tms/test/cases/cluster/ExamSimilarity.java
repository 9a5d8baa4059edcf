/*
 * Builds two small weighted term maps that share only the key "a", and prints the score that
 * Similarity.calculate returns for them under the COSINE method.
 */
package com.syrovia.tms.test.cases.cluster;

import com.syrovia.tms3.cluster.Similarity;

import java.util.HashMap;
import java.util.Map;

public class ExamSimilarity {

	public static void main(String[] args) {
		Map<String, Double> f1 = new HashMap<>();
		Map<String, Double> f2 = new HashMap<>();
		
		f1.put("a", 2.0);
		f1.put("b", 2.0);
		f1.put("c", 1.0);

		
		f2.put("a", 1.0);
		f2.put("d", 1.0);
		f2.put("e", 1.0);
		
		double s = Similarity.calculate(Similarity.Method.COSINE, f1, f2);
		System.out.println(s);
	}
}
