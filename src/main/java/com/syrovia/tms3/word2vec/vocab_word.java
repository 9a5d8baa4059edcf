package com.syrovia.tms3.word2vec;

/**
 * One vocabulary entry: the word, its count and its Huffman path. point[d] is the d-th inner
 * node from the root and code[d] the branch (0 or 1) taken there; codelen is the path length.
 */
public class vocab_word {
	public String word;
	public long cn;
	public int[] point = new int[0];
	public int[] code = new int[0];
	public int codelen;

	public vocab_word(String word, long cn) {
		this.word = word;
		this.cn = cn;
	}
}
