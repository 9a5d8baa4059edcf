package com.syrovia.tms3.word2vec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A BufferedReader whose readLine may be called from several threads at once; each line goes to
 * exactly one caller.
 */
public class UBufferedReader extends BufferedReader {
	public UBufferedReader(Reader in) {
		super(in);
	}

	@Override
	public synchronized String readLine() throws IOException {
		return super.readLine();
	}
}
