/*
 * Checks VocabManager in two ways: a vocabulary learned from a raw text file, then saved and read
 * back, and Huffman codes built over a vocabulary read from a count file.
 */
package com.syrovia.tms3.word2vec;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VocabManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void learnKeepsMinCountAndSentenceEndFirst() throws Exception {
		File f = tmp.newFile();
		// x occurs 3 times, y and z once each, and each of the two line ends counts as </s>, so a
		// minimum count of 2 keeps only </s> and x.
		Files.writeString(f.toPath(), "x y x\nx z\n");
		VocabManager vm = new VocabManager();
		vm.LearnVocabFromTrainFile(new String[] {f.getPath()}, 2);
		assertEquals(2, vm.getVocabSize());
		assertEquals("</s>", vm.getVocab()[0].word);
		assertEquals(2, vm.getVocab()[0].cn);
		assertEquals(1, vm.SearchVocab("x"));
		assertEquals(-1, vm.SearchVocab("y"));
		assertEquals(5, vm.getTotalTermCount());

		File saved = tmp.newFile();
		vm.SaveVocab(saved.getPath());
		VocabManager back = new VocabManager();
		// Read back with a minimum of 3, </s> (count 2) still stays at index 0 and the size stays
		// 2.
		back.ReadVocab(saved.getPath(), 3);
		assertEquals(2, back.getVocabSize());
		assertEquals(3, back.getVocab()[1].cn);
	}

	@Test
	public void huffmanCodesOfSmallVocabulary() throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), "</s> 10\na 5\nb 3\nc 2\nd 1\n");
		VocabManager vm = new VocabManager();
		// A minimum count of 2 drops d (count 1), leaving four entries.
		vm.ReadVocab(f.getPath(), 2);
		vm.CreateBinaryTree();
		vocab_word[] v = vm.getVocab();
		assertEquals(4, v.length);
		// The most frequent word gets the shortest code, and every point list starts at inner node
		// 2, which all paths share.
		int[][] codes = {{1}, {0, 1}, {0, 0, 1}, {0, 0, 0}};
		int[][] points = {{2}, {2, 1}, {2, 1, 0}, {2, 1, 0}};
		for (int i = 0; i < 4; i++) {
			assertEquals(codes[i].length, v[i].codelen);
			assertArrayEquals(codes[i], v[i].code);
			assertArrayEquals(points[i], v[i].point);
		}
	}
}
