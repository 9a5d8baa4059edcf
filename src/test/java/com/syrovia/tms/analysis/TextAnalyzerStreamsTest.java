/*
 * Loads one TextAnalyzer in server form and checks the streams that getRawStream returns. When the
 * mode has language bits, each stream is keyed by the language ORed with its flag; a mode without
 * them gives keys made of the flags alone. Tests that edit data files or properties restore them
 * in finally blocks and load again.
 */
package com.syrovia.tms.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.knu.lea.api.MultiAnalyzer;
import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.util.JsonUtil;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.api.IN2TMSAnalyzer;
import com.syrovia.tms.util.IN2TMSProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each family of streams through TextAnalyzer as ServerMain loads it.
 */
public class TextAnalyzerStreamsTest {
	/**
	 * Language bits start at bit 32, which leaves the low bits free for the stream flags they are
	 * ORed with.
	 */
	static final long KOR = 1L << 32, ENG = 1L << 33, JPN = 1L << 34, CHI = 1L << 35;
	static TextAnalyzer analyzer;

	@BeforeClass
	public static void load() throws Exception {
		analyzer = TextAnalyzer.loadServer(IN2TMSProperties.getInstance());
	}

	@Test
	public void koreanIndexChunkKeywordAndMorphAllStreams() {
		String text = "삼성전자 반도체 공장이 3개 늘었다. 삼성전자 반도체 매출은 2019년 5월에 줄었다.";
		Map<Long, String> rs = analyzer.getRawStream(text, KOR | 0x80 | 0x100 | 0x4000 | 0x400 | 0x8000 | 0x200 | 0x80000000L);
		assertTrue(rs.get(KOR | 0x80).startsWith("삼성 전자 반도체 공장 3개\n"));
		String chunks = rs.get(KOR | 0x100);
		// The first chunk line holds the joined run 삼성전자_반도체_공장 and then shorter pieces of it; the
		// number 3개 gets a line of its own.
		assertTrue(chunks, chunks.startsWith("삼성전자_반도체_공장 삼성전자_반도체 공장 삼성 전자 반도체\n3개\n"));
		assertTrue(chunks, chunks.contains("\n2019년_5월\n"));
		assertTrue(rs.get(KOR | 0x400).startsWith("반도체|"));
		assertTrue(rs.get(KOR | 0x200).matches("(\\S+\\|[0-9.E-]+ ?)+"));
		assertTrue(rs.get(KOR | 0x4000).contains("2019년 5월"));
		// Morphemes from one word share its position: 삼성 and 전자 from 삼성전자 are both 0, and 공장 and
		// the particle 이 are both 2.
		assertTrue(rs.get(KOR | 0x80000000L).startsWith("삼성|0 전자|0 반도체|1 공장|2 이|2 3|3 개|3"));
	}

	@Test
	public void indexStopAloneAndUrlKeyword() {
		// The expected text keeps a trailing space and holds nothing of 지었다 or of the particle on
		// 공장을.
		assertEquals("삼성 전자 반도체 공장 ", analyzer.getRawStream("삼성 전자 반도체 공장을 지었다", KOR | 0x4000).get(KOR | 0x4000));
		String keywords = analyzer.getRawStream("http://www.abc.com 삼성 전자 공장 건설", KOR | 0x400).get(KOR | 0x400);
		assertTrue(keywords, keywords.contains(" http://www.abc.com|"));
	}

	@Test
	public void nGramStreamsCarryNoLanguage() {
		// This mode has no language bits, so the map keys are the flags alone: 0x20 is read back
		// as 32 and 0x40000 as 262144.
		Map<Long, String> rs = analyzer.getRawStream("가나다 라", 8 | 0x20 | 0x40 | 0x40000);
		assertEquals("가 나 다 라", rs.get(8L));
		assertTrue(rs.get(32L).startsWith("가나 나다"));
		assertTrue(rs.containsKey(64L) && rs.get(262144L).startsWith("가나다"));
	}

	@Test
	public void otherLanguagesGivePosIndexAndChunk() {
		Map<Long, String> en = analyzer.getRawStream("The city council gave 3 loans.", ENG | 0x1000 | 0x80 | 0x100);
		// The expected index holds the nouns and the number but not The, gave or the period. The
		// two nouns in a row, city and council, form the first chunk.
		assertEquals("The/DT city/NN council/NN gave/VBD 3/CD loans/NN ./.", en.get(ENG | 0x1000));
		assertEquals("city council 3 loans", en.get(ENG | 0x80));
		assertTrue(en.get(ENG | 0x100).startsWith("city_council"));
		Map<Long, String> zh = analyzer.getRawStream("北京银行发布报告。", CHI | 0x1000 | 0x80 | 0x100);
		// The final 。 is absent from the index, which holds only the four segmented words.
		assertEquals("北京 银行 发布 报告", zh.get(CHI | 0x80));
		assertTrue(zh.get(CHI | 0x100).startsWith("北京_银行"));
		Map<Long, String> ja = analyzer.getRawStream("東京都の田中さんに会いました。", JPN | 0x1000 | 0x80 | 0x100);
		assertTrue(ja.get(JPN | 0x1000).contains("\"baseForm\":\"会う\""));
		assertTrue(ja.get(JPN | 0x80).contains("東京"));
		assertTrue(ja.get(JPN | 0x100).contains("/NC"));
	}

	@Test
	public void posNeDependencyAndSentimentFromText() {
		Map<Long, String> rs = analyzer.getRawStream("김종석 의원이 비판했다", KOR | 0x1000 | 0x800 | 0x10000 | 0x20000);
		Analysis anal = JsonUtil.JsonToTaggedObject(rs.get(KOR | 0x800));
		assertEquals("의원/NNG+이/JKS", anal.sentence.get(0).word.get(1).tagged_text);
		assertEquals(2, anal.sentence.get(0).word.get(1).end);
		assertTrue(rs.get(KOR | 0x800).contains("\"text\":\"김종석\",\"type\":\"PERSON\""));
		assertTrue(rs.get(KOR | 0x10000).contains("\"text\":\"비판했다\",\"head\":-1"));
		assertTrue(rs.get(KOR | 0x20000).contains("\"score\":-1.0"));
	}

	@Test
	public void editedAnalysisIsAnalysedAgain() {
		Analysis anal = JsonUtil.JsonToTaggedObject(analyzer.getRawStream("박근혜 국방부장관", KOR | 0x1000).get(KOR | 0x1000));
		anal.sentence.get(0).word.get(0).text = "김정은";
		anal.sentence.get(0).morp.get(0).lemma = "김정은";
		// The edited Analysis object is passed in place of text, and named entities are found
		// again from the changed word.
		String ne = analyzer.getRawStream(anal, KOR | 0x800).get(KOR | 0x800);
		assertTrue(ne, ne.contains("\"text\":\"김정은\",\"type\":\"PERSON\""));
	}

	@Test
	public void wordSpacingReplacesTheSource() {
		Map<Long, String> rs = analyzer.getRawStream("김종석의원이비판했다", KOR | 0x80 | 0x1000 | 0x800 | 0x1000000000000000L);
		// With the high flag set, the respaced sentence comes back under 0x20000000L, and the
		// other keys also carry that flag.
		assertEquals("김종석 의원이 비판했다", rs.get(0x20000000L));
		assertEquals("김종석 의원 비판", rs.get(KOR | 0x80 | 0x1000000000000000L));
		// the POS answer keeps the named entities TextAnalyzer put there
		assertTrue(rs.get(KOR | 0x1000 | 0x1000000000000000L).contains("\"type\":\"PERSON\""));
	}

	@Test
	public void dictionariesTakeEffectAfterReload() throws Exception {
		Path dic = Paths.get("../data/korean/preanalysis.txt"), stop = Paths.get("../data/stopwords.txt"),
				stopChunk = Paths.get("../data/chunk_stopwords.txt");
		// All three files are saved as bytes first, so that finally can write them back and
		// reload.
		byte[] saved = Files.readAllBytes(dic), savedStop = Files.readAllBytes(stop), savedChunk = Files.readAllBytes(stopChunk);
		try {
			// The dictionary is overwritten with a single entry, while the two stopword files are
			// appended to.
			Files.write(dic, "뷁뷁이\t뷁/NNP+뷁이/NNG\n".getBytes("UTF-8"));
			Files.write(stop, "공장\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
			Files.write(stopChunk, "전자\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
			analyzer.ReloadResource();
			assertEquals("뷁 뷁이", analyzer.getRawStream("뷁뷁이", KOR | 0x80).get(KOR | 0x80));
			// After the reload, 공장 is a stopword and leaves the index stream, and 전자 as a chunk
			// stopword is expected to split the chunk lines.
			assertEquals("삼성 전자 반도체 ", analyzer.getRawStream("삼성 전자 반도체 공장", KOR | 0x4000).get(KOR | 0x4000));
			assertTrue(analyzer.getRawStream("삼성 전자 반도체", KOR | 0x100).get(KOR | 0x100).startsWith("삼성\n반도체\n"));
		} finally {
			Files.write(dic, saved);
			Files.write(stop, savedStop);
			Files.write(stopChunk, savedChunk);
			analyzer.ReloadResource();
		}
	}

	@Test
	public void directCommandGivesTheServerMap() {
		// The direct client works through the handler's analyzer, so that is set first; both paths
		// must give equal maps.
		TMSAnalyzeHandler.setAnalyzerInstance(analyzer);
		IN2TMSAnalyzer direct = new IN2TMSAnalyzer();
		direct.setDirectCommand();
		long mode = KOR | 0x80 | 0x100 | 0x20;
		assertEquals(analyzer.getRawStream("서울 공원 정책", mode), direct.getRawStream("서울 공원 정책", mode));
	}

	/**
	 * The modifier is built from the conf string. Its params are the comma-separated values after
	 * the class name: here, the text to replace and its replacement.
	 */
	public static class Replacer extends AnalysisModifier {
		public Replacer(List<String> params) {
			super(params);
		}

		public void init() {
		}

		public boolean checkAccept(long flag) {
			return (flag & 0x800L) > 0;
		}

		public CustomAnalysisModifyData modifySentence(MultiAnalyzer analyzer, String sentence) {
			CustomAnalysisModifyData data = new CustomAnalysisModifyData();
			data.changedSentence = sentence.replace(params.get(0), params.get(1));
			return data;
		}

		public Analysis modifyAnalysis(MultiAnalyzer analyzer, Analysis analysis, Map<String, String> customParams) {
			return analysis;
		}
	}

	@Test
	public void analysisModifierFromConfEditsTheSentence() throws Exception {
		IN2TMSProperties prop = IN2TMSProperties.getInstance();
		prop.analysisModifierClass = Replacer.class.getName() + ", 그분, 박근혜";
		try {
			String ne = TextAnalyzer.loadServer(prop).getRawStream("그분 국방부장관", KOR | 0x800).get(KOR | 0x800);
			assertTrue(ne, ne.contains("\"text\":\"박근혜\",\"type\":\"PERSON\""));
		} finally {
			// The property object is a shared singleton, so the setting is cleared and a server is
			// loaded again without the modifier.
			prop.analysisModifierClass = null;
			TextAnalyzer.loadServer(prop);
		}
	}
}
