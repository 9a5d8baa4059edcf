/*
 * Tags a two-sentence text in English and in Chinese, splits the tagged output into sentences, and
 * checks each sentence's language value, index string, chunk string and morph-all string. The
 * analyzers load their data from ../data relative to the working directory.
 */
package com.syrovia.tms3.languageanalyzer;

import static org.junit.Assert.assertEquals;

import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms3.languageanalyzer.chinese.ChineseSentence;
import com.syrovia.tms3.languageanalyzer.chinese.ChineseTaggedStringAnalyzer;
import com.syrovia.tms3.languageanalyzer.english.EngSentence;
import com.syrovia.tms3.languageanalyzer.english.EnglishTaggedStringAnalyzer;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class TokenTagAnalyzerTest {

	@Test
	public void english() {
		AbsAnalyzer an = EnglishTaggedStringAnalyzer.getInstance(new HashSet<String>(), "../data/english", true);
		// getTaggedString returns Object; the tagged text has one sentence per line.
		String tagged = (String) an.getTaggedString("The Seoul city council gave 3 loans to us. It was good.");
		assertEquals("The/DT Seoul/NNP city/NN council/NN gave/VBD 3/CD loans/NN to/TO us/PRP ./.\n"
				+ "It/PRP was/VBD good/JJ ./.", tagged);
		List<Sentence> sents = new EngSentence(tagged).getSentenceList();
		assertEquals(2, sents.size());
		// The English sentence's language value is 1L << 33 = 8,589,934,592.
		assertEquals(1L << 33, sents.get(0).getLang());
		assertEquals(10, sents.get(0).getTerms().size());
		// The expected index string is lowercase and leaves out The, gave, to, us and the period.
		assertEquals("seoul city council 3 loans", an.getIndexString(sents.get(0)));
		assertEquals("Seoul_city_council\nloans", an.getChunkedString(sents.get(0)));
		assertEquals("It|0 was|1 good|2 .|3", an.getMorphAllString(sents.get(1)));
		// The second sentence is expected to give an empty chunk string.
		assertEquals("", an.getChunkedString(sents.get(1)));
	}

	@Test
	public void chinese() {
		AbsAnalyzer an = ChineseTaggedStringAnalyzer.createSingletoneInstance(new HashSet<String>(), "../data/chinese", true);
		String tagged = (String) an.getTaggedString("北京银行2015年发布报告。我们使用Lucene搜索！");
		assertEquals("北京/NN 银行/NN 2015/CD 年/NN 发布/NN 报告/NN 。/PU\n我们/NN 使用/NN Lucene/FW 搜索/NN ！/PU", tagged);
		List<Sentence> sents = new ChineseSentence(tagged).getSentenceList();
		assertEquals(2, sents.size());
		// The Chinese sentence's language value is 1L << 35 = 34,359,738,368.
		assertEquals(1L << 35, sents.get(1).getLang());
		assertEquals("北京 银行 2015 年 发布 报告", an.getIndexString(sents.get(0)));
		assertEquals("北京_银行\n年_发布_报告", an.getChunkedString(sents.get(0)));
		assertEquals("我们_使用\n搜索", an.getChunkedString(sents.get(1)));
		// A plain string with no tags is expected to give an empty index string.
		assertEquals("", an.getIndexString("北京"));
	}
}
