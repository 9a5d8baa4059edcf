package com.syrovia.tms3.word2vec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The training vocabulary. Index 0 is always the sentence-end entry "</s>" (counted once per
 * line); the other words follow by descending count, words seen fewer than minCount times left
 * out.
 */
public class VocabManager {
	public static final String EOS = "</s>";

	private vocab_word[] vocab = new vocab_word[0];
	private final Map<String, Integer> index = new HashMap<>();
	private long totalTermCount;

	public void LearnVocabFromTrainFile(String[] train_files, int minCount) throws IOException {
		Map<String, Long> counts = new LinkedHashMap<>();
		counts.put(EOS, 0L);
		for (String file : train_files) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), StandardCharsets.UTF_8))) {
				String line;
				while ((line = br.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(line, " ");
					while (st.hasMoreTokens())
						counts.merge(st.nextToken(), 1L, Long::sum);
					counts.merge(EOS, 1L, Long::sum);
				}
			}
		}
		build(counts, minCount);
	}

	/** Reads "word count" lines as SaveVocab writes them. */
	public void ReadVocab(String file, int minCount) throws IOException {
		Map<String, Long> counts = new LinkedHashMap<>();
		counts.put(EOS, 0L);
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = br.readLine()) != null) {
				int sp = line.lastIndexOf(' ');
				if (sp <= 0)
					continue;
				counts.merge(line.substring(0, sp), Long.parseLong(line.substring(sp + 1).trim()), Long::sum);
			}
		}
		build(counts, minCount);
	}

	public void SaveVocab(String file) throws IOException {
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(file), StandardCharsets.UTF_8))) {
			for (vocab_word w : vocab)
				bw.write(w.word + " " + w.cn + "\n");
		}
	}

	private void build(Map<String, Long> counts, int minCount) {
		List<vocab_word> words = new ArrayList<>();
		for (Map.Entry<String, Long> e : counts.entrySet())
			if (!e.getKey().equals(EOS) && e.getValue() >= minCount)
				words.add(new vocab_word(e.getKey(), e.getValue()));
		// Stable sort: equal counts keep their first-seen order.
		words.sort((x, y) -> Long.compare(y.cn, x.cn));
		words.add(0, new vocab_word(EOS, counts.get(EOS)));

		vocab = words.toArray(new vocab_word[0]);
		index.clear();
		totalTermCount = 0;
		for (int i = 0; i < vocab.length; i++) {
			index.put(vocab[i].word, i);
			totalTermCount += vocab[i].cn;
		}
	}

	public int getVocabSize() {
		return vocab.length;
	}

	public vocab_word[] getVocab() {
		return vocab;
	}

	public long getTotalTermCount() {
		return totalTermCount;
	}

	/** Index of word, or -1 when it is not in the vocabulary. */
	public int SearchVocab(String word) {
		Integer i = index.get(word);
		return i == null ? -1 : i;
	}

	/**
	 * Builds the Huffman tree over the counts. Inner node n (0..size-2) is numbered by creation
	 * order, so the root is size-2; a node's second (larger-or-equal) child takes branch 1.
	 */
	public void CreateBinaryTree() {
		int size = vocab.length;
		long[] count = new long[size * 2];
		int[] binary = new int[size * 2];
		int[] parent = new int[size * 2];
		for (int a = 0; a < size * 2; a++)
			count[a] = a < size ? vocab[a].cn : Long.MAX_VALUE;
		// Leaves, sorted by descending count, are taken from pos1 downwards; inner nodes, created
		// in ascending count, from pos2 upwards.
		int pos1 = size - 1, pos2 = size;
		for (int a = 0; a < size - 1; a++) {
			int[] min = new int[2];
			for (int k = 0; k < 2; k++) {
				if (pos1 >= 0 && count[pos1] < count[pos2])
					min[k] = pos1--;
				else
					min[k] = pos2++;
			}
			count[size + a] = count[min[0]] + count[min[1]];
			parent[min[0]] = size + a;
			parent[min[1]] = size + a;
			binary[min[1]] = 1;
		}
		int root = size * 2 - 2;
		for (int a = 0; a < size; a++) {
			int len = 0;
			for (int b = a; b != root && size > 1; b = parent[b])
				len++;
			vocab_word w = vocab[a];
			w.codelen = len;
			w.code = new int[len];
			w.point = new int[len];
			// Walk from the leaf up; fill from the end so index 0 is at the root.
			int d = len - 1;
			for (int b = a; d >= 0; b = parent[b], d--) {
				w.code[d] = binary[b];
				w.point[d] = parent[b] - size;
			}
		}
	}

	/**
	 * Table for negative sampling: index i appears in proportion to cn^0.75.
	 */
	public int[] InitUnigramTable(int table_size) {
		int[] table = new int[table_size];
		int size = vocab.length;
		double total = 0;
		for (vocab_word w : vocab)
			total += Math.pow(w.cn, 0.75);
		int i = 0;
		double d1 = Math.pow(vocab[0].cn, 0.75) / total;
		for (int a = 0; a < table_size; a++) {
			table[a] = i;
			if (a / (double) table_size > d1 && i < size - 1) {
				i++;
				d1 += Math.pow(vocab[i].cn, 0.75) / total;
			}
		}
		return table;
	}
}
