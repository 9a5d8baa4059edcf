/*
 * Generates a corpus in which cat and dog, and car and bus, share the same contexts. It learns the
 * vocabulary, trains vectors with the given algorithm and thread count, then saves and reloads the
 * model and checks nearest neighbours. Standard error is captured during training, and any printed
 * "Exception" fails the test.
 */
package com.syrovia.tms3.word2vec;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrainSearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<String> nearest(VSearcher s, String q) {
		return s.Distance(q, 3).stream().map(e -> e.getKey()).collect(Collectors.toList());
	}

	private void trainAndSearch(int algorithm, int threads) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Seed 1 makes the 2000-line corpus the same on every run.
		Random r = new Random(1);
		for (int i = 0; i < 2000; i++)
			sb.append(r.nextBoolean() ? "my " + (r.nextBoolean() ? "cat" : "dog") + " eats fresh food\n"
					: "his " + (r.nextBoolean() ? "car" : "bus") + " needs more fuel\n");
		File corpus = tmp.newFile();
		Files.writeString(corpus.toPath(), sb);
		VocabManager vm = new VocabManager();
		vm.LearnVocabFromTrainFile(new String[] {corpus.getPath()}, 5);

		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		WordVector wv;
		try {
			// Exceptions in training threads may only be printed, so the captured text is checked
			// instead of relying on a thrown exception.
			System.setErr(new PrintStream(buf, true));
			wv = new VTrainer(algorithm, 20, 3, 5, 0).TrainModel(new String[] {corpus.getPath()}, vm, threads, false);
		} finally {
			// Standard error is restored in finally, even if training throws.
			System.setErr(err);
		}
		assertFalse(buf.toString(), buf.toString().contains("Exception"));

		File model = tmp.newFile();
		ModelManager.SaveModel(wv, model.getPath());
		VSearcher s = new VSearcher(ModelManager.LoadModel(model.getPath()));
		// cat and dog occur only in "my … eats fresh food" lines, so each is the other's closest
		// word.
		assertEquals("dog", nearest(s, "cat").get(0));
		assertEquals("car", nearest(s, "bus").get(0));
		// A two-word query is expected to return three words, with neither query word nor the
		// "</s>" token among them.
		List<String> two = nearest(s, "cat dog");
		assertEquals(3, two.size());
		assertFalse(two.contains("cat") || two.contains("dog") || two.contains("</s>"));
	}

	@Test
	public void cbowWordsSharingContextsAreNearest() throws Exception {
		trainAndSearch(1, 1);
	}

	@Test
	public void skipGramTrainsInThreadsWithoutException() throws Exception {
		// The same corpus and checks run with the other algorithm value and four threads.
		trainAndSearch(0, 4);
	}
}
