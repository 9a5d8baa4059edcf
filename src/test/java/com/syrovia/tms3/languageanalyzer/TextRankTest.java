package com.syrovia.tms3.languageanalyzer;

import static org.junit.Assert.assertEquals;

import com.syrovia.dor.api.common.OffsetString;
import com.syrovia.tms3.common.DocVector;
import com.syrovia.tms3.common.Feature;

import org.junit.Test;

/**
 * The text-rank (0x200) and morph-all (0x80000000) streams' building blocks.
 */
public class TextRankTest {

	@Test
	public void textRankFavoursTheMiddleOfAChain() {
		// a-b-c: a = 0.15 + 0.85 b / 2, b = 0.15 + 0.85 (a + c), scores summing to 3
		DocVector v = FeaturesExtractor.getInstance().getTextRank("a b\nc", 2d);
		Feature[] f = v.sortByWeight();
		assertEquals("b a c", f[0]._string + " " + f[1]._string + " " + f[2]._string);
		assertEquals(2 * 0.21375 / 0.2775, v.getWeight("a"), 1e-6);
		assertEquals(6d, f[0]._d + f[1]._d + f[2]._d, 1e-6);
		// one node a line: the line's first token, tags dropped
		v = FeaturesExtractor.getInstance().getTextRankFromLongest("서울_시청/NNDate 서울\n\n교육 x\n12/SN_개\n", 1d);
		assertEquals("교육", v.sortByWeight()[0]._string);
		assertEquals(v.getWeight("서울_시청"), v.getWeight("12_개"), 1e-9);
	}

	@Test
	public void morphAllSharesTheWordsPosition() {
		OffsetString o = new OffsetString();
		o.add("학교");
		o.add("에");
		o.next();
		o.next();
		o.add("가");
		o.next();
		assertEquals("학교|0 에|0 가|1", OffsetString.serialize(o));
	}
}
