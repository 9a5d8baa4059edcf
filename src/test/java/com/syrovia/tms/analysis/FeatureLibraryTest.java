/*
 * Calls the keyword-scoring, feature-merging and summary entry points directly and checks their
 * numbers against worked values.
 */
package com.syrovia.tms.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrovia.tms3.common.Feature;
import com.syrovia.tms3.util.FeatureMerger;

import org.junit.Test;

/**
 * The keyword and summary calls that callers use on their own.
 */
public class FeatureLibraryTest {

	@Test
	public void makeFeatureSumsNormalisedSourcesAndSkipsChunks() {
		// In the first source, weights 3 and 4 have norm 5, giving 서울 0.6 and 공원 0.8. In the
		// second, the chunk 서울_공원 is dropped, so 공원 alone normalises to 1 and becomes 2 under
		// weight 2.
		String[][] terms = FeatureExtractor.MakeFeature(new String[] { "서울|3 공원|4", "공원|1 서울_공원|1" },
				new double[] { 1, 2 }, new boolean[] { true, false }, 5);
		assertEquals(2, terms.length);
		assertEquals("공원", terms[0][0]);
		// Each expected sum also holds a further 1, so 공원 is 1 + 0.8 + 2 and 서울 is 1 + 0.6.
		assertEquals(1 + 0.8 + 2, Double.parseDouble(terms[0][1]), 1e-9);
		assertEquals(1.6, Double.parseDouble(terms[1][1]), 1e-9);
	}

	@Test
	public void mergeGivesOneUnitVectorHeaviestFirst() {
		Feature[] merged = new FeatureMerger().Merge(new Feature[] { new Feature("a", 3), new Feature("b", 4) },
				new Feature[] { new Feature("a", 1) });
		assertEquals("a", merged[0]._string);
		// The first list normalises to a 0.6 and b 0.8. Adding the second list's a 1 gives a 1.6
		// and b 0.8, which is then scaled to unit length.
		assertEquals(1.6 / Math.sqrt(1.6 * 1.6 + 0.8 * 0.8), merged[0]._d, 1e-9);
		assertEquals(1, merged[0]._d * merged[0]._d + merged[1]._d * merged[1]._d, 1e-9);
	}

	@Test
	public void summaryPicksTheSentenceWithTheKeywords() {
		String text = "날씨가 맑다. 서울 공원 정책이 서울 시민의 공원을 늘린다. 점심을 먹었다.";
		String[][] summary = Summarizing.SummaryDocument("KOR", new String[][] { { "서울", "2" }, { "공원", "1" } }, 2,
				new String[] { text }, new double[] { 1 }, 1, 1);
		assertTrue(summary[1][0], summary[1][0].contains("서울 공원 정책"));
	}

	@Test
	public void summaryWeighsPrefixKeywordsOverTheFractionalAverage() {
		String[][] summary = Summarizing.SummaryDocument("KOR", new String[][] { { "삼성전자", "1" }, { "삼성", "5" } }, 2,
				new String[] { "삼성이 신제품을 냈다. 애플도 신제품을 냈다. 삼성전자 주가는 그대로다." }, new double[] { 1 }, 0, 3);
		// 삼성, with weight 5, is expected to win through its prefix match in 삼성이 over the exact
		// match 삼성전자.
		assertEquals("삼성이 신제품을 냈다.", summary[2][0]);
		assertTrue(Double.parseDouble(summary[2][1]) > 1);
		// the average sentence is 11/3 characters long: the four-character match is nearer to it
		summary = Summarizing.SummaryDocument("KOR", new String[][] { { "가나다", "1" }, { "라마바사", "1" } }, 2,
				new String[] { "가나다.라마바사.아." }, new double[] { 1 }, 0, 3);
		assertEquals("라마바사.", summary[1][0]);
	}
}
