package com.syrovia.tms3.word2vec;

/**
 * Trained word vectors: row i of syn0 (vector_size floats) belongs to vocab[i].
 */
public class WordVector {
	final vocab_word[] vocab;
	final int vocab_size;
	final int vector_size;
	final float[] syn0;

	public WordVector(vocab_word[] vocab, int vocab_size, int vector_size, float[] syn0) {
		this.vocab = vocab;
		this.vocab_size = vocab_size;
		this.vector_size = vector_size;
		this.syn0 = syn0;
	}
}
