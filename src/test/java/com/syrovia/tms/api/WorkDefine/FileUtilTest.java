/*
 * Checks two things about FileUtil. A rename into a folder whose parent does not exist reports
 * failure and leaves the source in place. Copies running at the same time in four threads each
 * produce byte-identical files. TemporaryFolder gives every test a fresh root and removes it
 * afterwards.
 */
package com.syrovia.tms.api.WorkDefine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void failedCopyKeepsTheSource() throws Exception {
		File src = tmp.newFolder();
		File data = new File(src, "a.txt");
		Files.writeString(data.toPath(), "data");
		// "missing" is never created, so the destination's parent folder is absent and retryRename
		// must return false.
		assertFalse(FileUtil.retryRename(src, new File(tmp.getRoot(), "missing/dest")));
		assertTrue(data.exists());
	}

	@Test
	public void concurrentCopiesKeepTheirContents() throws Exception {
		File[] src = new File[4];
		// 4 << 20 is 4,194,304 bytes for each of the four source files.
		byte[][] bytes = new byte[4][4 << 20];
		Thread[] threads = new Thread[4];
		for (int i = 0; i < 4; i++) {
			// Seeding with i makes each file's bytes reproducible and different from the other
			// files'.
			new Random(i).nextBytes(bytes[i]);
			src[i] = tmp.newFile();
			Files.write(src[i].toPath(), bytes[i]);
			final int n = i;
			// Each thread copies its own source five times, to its path with "0" to "4" appended.
			threads[i] = new Thread(() -> {
				try {
					for (int k = 0; k < 5; k++)
						FileUtil.copyFiles(src[n].getPath(), src[n].getPath() + k);
				} catch (Exception e) {
					// An exception here ends only this thread; the test then fails later, when it
					// reads a missing or mismatched copy.
					throw new RuntimeException(e);
				}
			});
		}
		for (Thread t : threads)
			t.start();
		for (Thread t : threads)
			t.join();
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 5; k++)
				assertArrayEquals(bytes[i], Files.readAllBytes(new File(src[i].getPath() + k).toPath()));
	}
}
