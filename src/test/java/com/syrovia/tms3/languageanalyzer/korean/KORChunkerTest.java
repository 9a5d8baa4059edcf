package com.syrovia.tms3.languageanalyzer.korean;

import static org.junit.Assert.assertEquals;

import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms.api.common.TaggedElement;
import com.syrovia.tms.api.common.Term;
import com.syrovia.tms3.util.ResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Noun chunks from hand-built words ("lemma/TAG" morphemes), with the shipped data/korean files.
 */
public class KORChunkerTest {

	static Term word(String text, String... morphs) {
		Term t = new Term();
		t.setOriginalString(text);
		for (String m : morphs) {
			int i = m.lastIndexOf('/');
			t.addTaggedElement(new TaggedElement(m.substring(0, i), m.substring(i + 1), -1, -1));
		}
		return t;
	}

	static String chunk(KORChunker chunker, Term... words) {
		Sentence s = new Sentence();
		for (Term t : words)
			s.addTerm(t);
		return chunker.parseSentence(s);
	}

	@Test
	public void automataFindsLongestNounRuns() throws Exception {
		SingleChunkAutomata a = new SingleChunkAutomata();
		a.loadAutomata(new File("../data/korean/KoreanNounChunk.txt"));
		List<SingleChunkAutomata.SingleChunk> r = a.parse(word("서울시청에서", "서울/NNP", "시청/NNG", "에서/JKB").getTaggedElements());
		assertEquals(1, r.size());
		assertEquals("서울#시청", r.get(0).lex);
		assertEquals(false, r.get(0).isConcatable);
		r = a.parse(word("학생의책", "학생/NNG", "의/JKG", "책/NNG").getTaggedElements());
		assertEquals("학생 false 책 true", r.get(0).lex + " " + r.get(0).isConcatable + " " + r.get(1).lex + " " + r.get(1).isConcatable);
		assertEquals(0, a.parse(word("갔다", "가/VV", "았/EP", "다/EF").getTaggedElements()).size());
		assertEquals(0, a.parse(new ArrayList<TaggedElement>()).size());
	}

	@Test
	public void chunkLines() {
		ResourceManager.getInstance().load("../conf/TMS3Resource.xml");
		KORChunker c = new KORChunker("../data/korean", "KoreanNounChunk.txt");
		// a particle or a word without nouns ends a chunk; runs split by a particle stand apart
		assertEquals("서울#시_교육청\n교과서\n학생\n책\n", chunk(c, word("서울시", "서울/NNP", "시/NNG"),
				word("교육청은", "교육청/NNG", "은/JX"), word("새", "새/MM"), word("교과서를", "교과서/NNG", "를/JKO"),
				word("학생의책", "학생/NNG", "의/JKG", "책/NNG"), word("만들었다.", "만들/VV", "었/EP", "다/EF", "./SF")));
		// a pure number starts a group and joins what follows; a number with a unit from nb.txt
		assertEquals("사과\n3/SN_개\n", chunk(c, word("사과", "사과/NNG"), word("3", "3/SN"), word("개를", "개/NNG", "를/JKO")));
		assertEquals("가격\n5000원/NN\n", chunk(c, word("가격", "가격/NNG"), word("5000원", "5000원/SN")));
		// date words gather into one group; a written date stands alone and the words after it chunk together
		assertEquals("지난해_오후/NNDate\n회의\n", chunk(c, word("지난해", "지난해/NNG"), word("오후", "오후/NNG"),
				word("회의", "회의/NNG")));
		assertEquals("2015.03.12/NNDate\n삼성_전자\n", chunk(c, word("2015.03.12", "2015.03.12/SN"),
				word("삼성", "삼성/NNP"), word("전자를", "전자/NNG", "를/JKO")));
		// a stop chunk from chunk_stopwords.txt splits the group and is dropped
		assertEquals("기술\n산업_장비\n", chunk(c, word("기술", "기술/NNG"), word("등", "등/NNB"), word("산업", "산업/NNG"),
				word("장비를", "장비/NNG", "를/JKO")));
		// a group of English words and digits gives one line each and a blank line
		assertEquals("IBM\nWatson\n\n", chunk(c, word("IBM", "IBM/SL"), word("Watson", "Watson/SL")));
	}
}
