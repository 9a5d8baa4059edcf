/*
 * Writes and reads a whole model in one pass: SaveModel prints each vocabulary word with its row
 * of syn0, and LoadModel rebuilds a WordVector from that text.
 */
package com.syrovia.tms3.word2vec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Stores word vectors as UTF-8 text: a "vocab_size vector_size" line, then one line per word,
 * the word followed by its vector_size values, separated by spaces.
 */
public class ModelManager {
	public static void SaveModel(WordVector wv, String path) throws IOException {
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(path), StandardCharsets.UTF_8))) {
			bw.write(wv.vocab_size + " " + wv.vector_size + "\n");
			for (int i = 0; i < wv.vocab_size; i++) {
				// Row i of syn0 starts at i * vector_size, so each word and its values stay on one
				// line.
				StringBuilder sb = new StringBuilder(wv.vocab[i].word);
				for (int j = 0; j < wv.vector_size; j++)
					sb.append(' ').append(wv.syn0[i * wv.vector_size + j]);
				bw.write(sb.append('\n').toString());
			}
		}
	}

	public static WordVector LoadModel(String path) throws IOException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(path), StandardCharsets.UTF_8))) {
			// The header is trimmed and split on single spaces, and its two numbers size both
			// arrays before any row is read.
			String[] head = br.readLine().trim().split(" ");
			int vocab_size = Integer.parseInt(head[0]);
			int vector_size = Integer.parseInt(head[1]);
			vocab_word[] vocab = new vocab_word[vocab_size];
			float[] syn0 = new float[vocab_size * vector_size];
			for (int i = 0; i < vocab_size; i++) {
				String[] parts = br.readLine().split(" ");
				if (parts.length != vector_size + 1)
					throw new IOException("Bad model line " + (i + 2) + " in " + path);
				// The file holds no counts, so each loaded word gets count 0.
				vocab[i] = new vocab_word(parts[0], 0);
				for (int j = 0; j < vector_size; j++)
					syn0[i * vector_size + j] = Float.parseFloat(parts[j + 1]);
			}
			return new WordVector(vocab, vocab_size, vector_size, syn0);
		}
	}
}
