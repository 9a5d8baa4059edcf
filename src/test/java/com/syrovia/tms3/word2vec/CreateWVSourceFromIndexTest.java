/*
 * Builds two small Lucene 4.10 indexes in temporary folders. It runs CreateWVSourceFromIndex.main
 * with an output folder, the field name and three index paths, one of them missing. It expects one
 * text file per existing index, named after that index's folder, and a "Skip dir" message for the
 * missing one.
 */
package com.syrovia.tms3.word2vec;

import static org.junit.Assert.*;

import com.syrovia.tms.test.cases.CreateWVSourceFromIndex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateWVSourceFromIndexTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A null stream adds a document that has only an "other" field, so it has no raw field to
	 * dump.
	 */
	private File index(String name, String... streams) throws Exception {
		File dir = tmp.newFolder(name);
		try (IndexWriter w = new IndexWriter(FSDirectory.open(dir),
				new IndexWriterConfig(Version.LUCENE_4_10_4, new KeywordAnalyzer()))) {
			for (String s : streams) {
				Document d = new Document();
				d.add(new StoredField(s == null ? "other" : "raw", s == null ? "x" : s));
				w.addDocument(d);
			}
		}
		return dir;
	}

	@Test
	public void dumpsEachIndexAndSkipsMissingFolder() throws Exception {
		// Per the assertions, "Cat/NNG|0.5 eats/VV¤Fish/NNG\n" becomes "cat eats\nfish\n":
		// lowercase, tags and weights removed, and ¤ starting a new line.
		File a = index("a", "Cat/NNG|0.5 eats/VV\u00A4Fish/NNG\n", null);
		// Per the assertions, the double space collapses to one and "|2.0" is removed, giving "the
		// dog\nruns\n".
		File b = index("b", "the  Dog|2.0\nruns/VV");
		File out = tmp.newFolder("out");
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(buf, true));
			CreateWVSourceFromIndex.main(new String[] {out.getPath(), "raw", a.getPath(),
					new File(tmp.getRoot(), "missing").getPath(), b.getPath()});
		} finally {
			System.setOut(old);
		}
		assertTrue(buf.toString().contains("Skip dir"));
		assertEquals("cat eats\nfish\n", Files.readString(new File(out, "a.txt").toPath()));
		assertEquals("the dog\nruns\n", Files.readString(new File(out, "b.txt").toPath()));
		// Only two files are written, so the missing folder produces no output.
		assertEquals(2, out.list().length);
	}
}
