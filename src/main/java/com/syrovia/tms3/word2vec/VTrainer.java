/*
 * Trains word vectors from space-separated text files, with several threads sharing one set of
 * weights. TrainModel fills a sigmoid lookup table, sizes and seeds the input vectors, gets a
 * sampling table from VocabManager when negative sampling is on, opens one reader per file and
 * starts the workers. Each worker reads lines, maps tokens to vocabulary indices, drops frequent
 * words at random, and at every position updates the vectors with CBOW or skip-gram, using
 * hierarchical softmax and/or negative sampling. The learning rate and the processed-word count
 * are fields shared by all workers, and the result wraps only syn0.
 */
package com.syrovia.tms3.word2vec;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class VTrainer {
	
	/**
	 * The sigmoid table covers dot products in [-MAX_EXP, MAX_EXP) in EXP_TABLE_SIZE steps, and
	 * sentences are cut at MAX_SENTENCE_LENGTH words.
	 */
	static final int EXP_TABLE_SIZE = 1000, MAX_EXP = 6, MAX_SENTENCE_LENGTH = 1000;

	private float alpha = 0.025f, starting_alpha = 0.025f;
	private float sample = 1e-3f;
	private long word_count_actual = 0;
	private int iter=1;
	private int table_size=(int)1e8;
	private int[] table;
	private int hs = 0, negative = 5;
	private int vector_size = 50, window=10;
	// 0-skipgram, 1-cbow
	private int cbow = 1;
	
	private boolean debug=false;
	
	/**
	 * These are row-major matrices of vocab_size rows by vector_size columns. syn0 holds the input
	 * vectors; syn1 and syn1neg hold the output weights for hierarchical softmax and for negative
	 * sampling.
	 */
	private float[] syn0;
	private float[] syn1;
	private float[] syn1neg;
	private float[] expTable;

	private int vocab_size;
	private vocab_word[] vocab;
	
	private VocabManager VManager;
	
	private long totalTermCount;

	private volatile Exception threadError = null;
	
	/**
	 * An algorithm value of 1 selects CBOW and any other value selects skip-gram. A negative of 0
	 * turns negative sampling off, and a sample of 0 turns subsampling off.
	 */
	public VTrainer(int algorithm, int vector_size, int window, int negative, float sample){
		this.cbow = algorithm;
		this.vector_size = vector_size;
		this.window = window;
		this.negative = negative;
		this.sample = sample;
	}

	private void InitNet(VocabManager VManager) {
		syn0 = new float[vocab_size * vector_size];
		long next_random = 1;

		// [-0.5, 0.5)/vector_size
		for (int i = 0; i < vocab_size; i++) {
			for (int j = 0; j < vector_size; j++) {
				// This is a linear congruential step. Its low 16 bits give a fraction in [0, 1),
				// which is then shifted and scaled.
				next_random = next_random * 25214903917l
						+ 11;
				syn0[i * vector_size + j] = (float) ((((next_random & 0xFFFF) / 65536.0) - 0.5) / vector_size);
			}
		}
		
		// for hierarchical softmax
		if (hs > 0) {
			syn1 = new float[vocab_size * vector_size];
		}

		// for negative sampling
		if (negative > 0) {
			syn1neg = new float[vocab_size * vector_size];
		}
		
		// vocab and totalTermCount are read only after the tree is built, and both must be set
		// before any worker starts.
		VManager.CreateBinaryTree();
		this.vocab = VManager.getVocab();
		this.totalTermCount = VManager.getTotalTermCount();
	}

	public WordVector TrainModel(String[] train_files, VocabManager VManager,
			int MaxThread, boolean UseDebug) throws IOException,
			InterruptedException {
		
		this.debug = UseDebug;
		this.expTable = new float[EXP_TABLE_SIZE + 1];
		for (int i = 0; i < EXP_TABLE_SIZE; i++) {
			// Entry i holds sigmoid(x) for x = (2i/1000 - 1) * 6, so entry 0 is about 0.0025 and
			// entry 500 is 0.5. Entry 1000 is left at 0.
			expTable[i] = (float) Math.exp(((i / (float) EXP_TABLE_SIZE * 2 - 1) * MAX_EXP));
			expTable[i] = expTable[i] / (expTable[i] + 1);
		}
		
		System.out.printf("Starting training\n");
		this.starting_alpha = alpha;
		this.VManager = VManager;
		this.vocab_size = VManager.getVocabSize();
		
		InitNet(VManager);

		if (negative > 0)
			table = VManager.InitUnigramTable(table_size);

		// All readers are opened before any thread starts, and the whole array is given to every
		// thread.
		UBufferedReader[] fis = new UBufferedReader[train_files.length];
		for (int i = 0; i < train_files.length; i++) {
			fis[i] = new UBufferedReader(new InputStreamReader(
					new FileInputStream(train_files[i]), "UTF-8"));
		}

		final int threadCount = MaxThread;
		Thread[] pt = new Thread[MaxThread];
		for (int t = 0; t < MaxThread; t++) {
			// The thread index seeds that worker's random sequence, so workers draw different
			// windows and samples.
			final int thid = t;
			pt[t] = new Thread() {
				public void run() {
					TrainModelThread(thid, fis, threadCount);
				}
			};
			pt[t].start();
		}
		
		// Readers are closed only after every worker has finished, and then any recorded worker
		// error is rethrown.
		for(int t = 0 ; t < MaxThread ; t++)
			pt[t].join();
		for (UBufferedReader fi : fis)
			fi.close();
		if (threadError != null)
			throw new IOException("Training failed", threadError);

		System.out.println("\nFinish training.");
		
		return new WordVector(vocab, vocab_size, vector_size, syn0);
	}
	
	private void TrainModelThread(int id, UBufferedReader[] fis, int MaxThread) {
		System.out.println("TrainModelThread " + id);

		try {
			int a, b, d, sentence_length = 0, sentence_position = 0;
			int word_count = 0, last_word_count = 0;
			int l1, l2, c, target, label;
			int sen[] = new int[MAX_SENTENCE_LENGTH + 1];

			int local_iter = iter;
			int next_random = id;
			long nramdom;
			int cw;
			float f, g, ran;
			float[] neu1 = new float[vector_size];
			float[] neu1e = new float[vector_size];
			String sentence = null;

			// Each worker walks the files in order. A null line moves it to the next file, and the
			// labelled break ends the worker once its passes are done.
			files: for (UBufferedReader fi : fis) {
				while (true) {
					if (word_count - last_word_count > 1000) {
						word_count_actual += word_count - last_word_count;
						last_word_count = word_count;

						if (debug) {
							System.out.printf(
									"%cThread[%d]: Alpha: %.6f  Progress: %.2f%%  Words: %fk  ",
									13,
									id,
									alpha,
									(float) word_count_actual
											/ (iter * totalTermCount + 1) * 100,
									word_count_actual / 1000f);
						}

						// This is a linear decay with a floor. With totalTermCount at 1,000,000
						// and iter at 1, alpha is about 0.0125 after 500,000 words, and it never
						// drops below 0.0000025.
						alpha = starting_alpha
								* (1 - (float) word_count_actual
										/ (iter * totalTermCount + 1));
						if (alpha < starting_alpha * 0.0001)
							alpha = starting_alpha * (float) 0.0001;
					}

					if (sentence_length == 0) {
						sentence = fi.readLine();
						if (sentence == null)
							break;

						StringTokenizer tokenizer = new StringTokenizer(sentence,
								" ");
						while (tokenizer.hasMoreTokens()) {
							int word = VManager.SearchVocab(tokenizer
									.nextToken());
							if (word == -1)
								continue;

							word_count++;

							if (sample > 0) {
								// Gives the keep probability for a word. With sample 0.001 and
								// 1,000,000 total terms, a word seen 10,000 times gets ran =
								// (sqrt(10) + 1) * 1000 / 10000 ≈ 0.416 and survives about 42% of
								// the time. A word seen 1,000 times gets ran 2 and is always kept.
								ran = (float) (Math.sqrt(vocab[word].cn
										/ (sample * totalTermCount)) + 1.0)
										* (sample * totalTermCount)
										/ (float) vocab[word].cn;
								nramdom = next_random;
								nramdom = nramdom * 25214903917l + 11;
								next_random = (int) (nramdom &0xFFFFFFFFL);
								if (ran < (next_random & 0xFFFF)
										/ (float) (65536))
									continue;
							}

							sen[sentence_length] = word;
							sentence_length++;

							// Tokens past MAX_SENTENCE_LENGTH are lost, because the next refill
							// reads a new line.
							if (sentence_length >= MAX_SENTENCE_LENGTH)
								break;
						}
						sentence_position = 0;
					}

					// Each worker ends a pass after counting more than its share of all terms, for
					// example 250,000 of 1,000,000 with four threads. The current sentence is then
					// discarded and the counters are reset.
					boolean feof = word_count > totalTermCount / MaxThread;
					if (feof) {
						System.out.printf("End of Stream??");
						word_count_actual += word_count - last_word_count;
						local_iter--;
						if (local_iter == 0)
							break files;
						word_count = 0;
						last_word_count = 0;
						sentence_length = 0;
						continue;
					}

					int word = sen[sentence_position];
					if (word == -1)
						continue;
					for (c = 0; c < vector_size; c++)
						neu1e[c] = 0;
					for (c = 0; c < vector_size; c++)
						neu1[c] = 0;

					nramdom = next_random;
					nramdom = nramdom * 25214903917l + 11;
					next_random = (int) (nramdom &0xFFFFFFFFL);
					// Adding window before the second modulo turns a negative remainder into [0,
					// window). The loops below then span offsets -(window - b) to window - b
					// around the centre, so window 10 and b 3 give -7 to +7.
					b = (next_random % window + window)
							% window; // [0, window)

					// continuous bag of words(CBOW)
					if (cbow == 1) {
						// neu1 becomes the mean of the context input vectors. If no context word
						// is in range, cw stays 0 and the position is skipped.
						cw = 0;
						for (a = b; a < window * 2 + 1 - b; a++)
							if (a != window) {
								c = sentence_position - window + a;
								if (c < 0)
									continue;
								if (c >= sentence_length)
									continue;
								int last_word = sen[c];
								if (last_word == -1)
									continue;

								for (c = 0; c < vector_size; c++)
									neu1[c] += syn0[c + last_word
											* vector_size];

								cw++;
							}
						if (cw > 0) {
							for (c = 0; c < vector_size; c++)
								neu1[c] /= cw;

							// for hierarchical softmax
							if (hs > 0)
								for (d = 0; d < vocab[word].codelen; d++) {
									f = 0;
									l2 = vocab[word].point[d] * vector_size;

									for (c = 0; c < vector_size; c++)
										f += neu1[c] * syn1[c + l2];

									if (f <= -MAX_EXP)
										continue;
									else if (f >= MAX_EXP)
										continue;

									// The scale EXP_TABLE_SIZE / MAX_EXP / 2 uses integer division
									// and equals 83. So f = 0 reads entry 498, about 0.494, and f
									// just under 6 reads entry 995.
									f = expTable[(int) ((f + MAX_EXP) * (EXP_TABLE_SIZE / MAX_EXP / 2))];
									g = (1 - vocab[word].code[d] - f) * alpha;
									for (c = 0; c < vector_size; c++)
										neu1e[c] += g * syn1[c + l2];
									for (c = 0; c < vector_size; c++)
										syn1[c + l2] += g * neu1[c];
								}

							// for negative sampling
							if (negative > 0)
								for (d = 0; d < negative + 1; d++) {
									// Round 0 uses the true word with label 1. Later rounds draw
									// noise words from the unigram table with label 0 and skip any
									// draw equal to the true word.
									if (d != 0) {
										nramdom = next_random;
										nramdom = nramdom
												* 25214903917l
												+ 11;
										next_random = (int) nramdom;
										target = (int) ((nramdom >> 16)
												% table_size &0xFFFFFFFFL);
										for (; target < 0; target += table_size)
											;
										target = table[target];
										// Table entry 0 is replaced by a random index; the check
										// after it lifts a negative result into range.
										if (target == 0)
											target = next_random
													% (vocab_size - 1) + 1;
										if (target < 0)
											target += vocab_size;

										if (target == word)
											continue;
										label = 0;
									} else {
										target = word;
										label = 1;
									}
									l2 = target * vector_size;
									f = 0;
									for (c = 0; c < vector_size; c++)
										f += neu1[c] * syn1neg[c + l2];

									// Outside the table range the sigmoid is taken as 1 above and
									// 0 below, so g becomes (label - 1) * alpha or label * alpha.
									if (f > MAX_EXP)
										g = (label - 1) * alpha;
									else if (f < -MAX_EXP)
										g = (label - 0) * alpha;
									else
										g = (label - expTable[(int) ((f + MAX_EXP) * (EXP_TABLE_SIZE / MAX_EXP / 2))])
												* alpha;

									// neu1e must read the output row before the next loop changes it.
									for (c = 0; c < vector_size; c++)
										neu1e[c] += g * syn1neg[c + l2];
									for (c = 0; c < vector_size; c++)
										syn1neg[c + l2] += g * neu1[c];
								}

							// hidden -> in
							for (a = b; a < window * 2 + 1 - b; a++)
								if (a != window) {
									c = sentence_position - window + a;
									if (c < 0)
										continue;
									if (c >= sentence_length)
										continue;
									int last_word = sen[c];
									if (last_word == -1)
										continue;

									for (c = 0; c < vector_size; c++)
										syn0[c + last_word * vector_size] += neu1e[c];
								}
						}
					}
					// Skip-gram
					else {
						for (a = b; a < window * 2 + 1 - b; a++)
							if (a != window) {
								c = sentence_position - window + a;
								if (c < 0)
									continue;
								if (c >= sentence_length)
									continue;
								int last_word = sen[c];
								if (last_word == -1)
									continue;

								// Skip-gram reverses the roles: each context word's own input row
								// predicts the centre word, and neu1e is reset and applied once
								// per context word.
								l1 = last_word * vector_size;
								for (c = 0; c < vector_size; c++)
									neu1e[c] = 0;

								// HIERARCHICAL SOFTMAX
								if (hs > 0)
									for (d = 0; d < vocab[word].codelen; d++) {
										f = 0;
										l2 = vocab[word].point[d] * vector_size;
										// Propagate hidden -> output
										for (c = 0; c < vector_size; c++)
											f += syn0[c + l1] * syn1[c + l2];
										if (f <= -MAX_EXP)
											continue;
										else if (f >= MAX_EXP)
											continue;
										else
											f = expTable[(int) ((f + MAX_EXP) * (EXP_TABLE_SIZE / MAX_EXP / 2))];
										// 'g' is the gradient multiplied by the
										// learning rate
										g = (1 - vocab[word].code[d] - f)
												* alpha;
										// Propagate errors output -> hidden
										for (c = 0; c < vector_size; c++)
											neu1e[c] += g * syn1[c + l2];
										// Learn weights hidden -> output
										for (c = 0; c < vector_size; c++)
											syn1[c + l2] += g * syn0[c + l1];
									}

								// NEGATIVE SAMPLING
								if (negative > 0)
									for (d = 0; d < negative + 1; d++) {
										if (d != 0) {
											nramdom = next_random;
											nramdom = nramdom
													* 25214903917l + 11;
											next_random = (int) (nramdom &0xFFFFFFFFL);

											target = (int) ((nramdom >> 16)
													% table_size);
											for (; target < 0; target += table_size)
												;
											target = table[target];
											if (target == 0)
												target = next_random
														% (vocab_size - 1) + 1;
											if (target < 0)
												target += vocab_size;
											if (target == word)
												continue;
											label = 0;
										} else {
											target = word;
											label = 1;
										}
										l2 = target * vector_size;
										f = 0;
										for (c = 0; c < vector_size; c++)
											f += syn0[c + l1]
													* syn1neg[c + l2];
										if (f > MAX_EXP)
											g = (label - 1) * alpha;
										else if (f < -MAX_EXP)
											g = (label - 0) * alpha;
										else
											g = (label - expTable[(int) ((f + MAX_EXP) * (EXP_TABLE_SIZE / MAX_EXP / 2))])
													* alpha;
										for (c = 0; c < vector_size; c++)
											neu1e[c] += g * syn1neg[c + l2];
										for (c = 0; c < vector_size; c++)
											syn1neg[c + l2] += g * syn0[c + l1];
									}
								// Learn weights input -> hidden
								for (c = 0; c < vector_size; c++)
									syn0[c + l1] += neu1e[c];
							}
					}
					sentence_position++;
					if (sentence_position >= sentence_length) {
						sentence_length = 0;
						continue;
					}
				}
			}

		} catch (Exception e) {
			// An exception ends only this thread; TrainModel joins the others, then throws it.
			e.printStackTrace();
			threadError = e;
		}
	}
}
