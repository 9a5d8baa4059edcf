/*
 * Two text-file helpers: one reads a whole file in a named charset, the other writes a string as
 * UTF-8.
 */
package com.syrovia.tms.test.cases;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Utils {
	public static String readfile(String fileName, String encode) {
		StringBuffer outf = new StringBuffer();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encode));
			String line = null;
			// readLine strips line endings and each line gets "\n" back, so CRLF input comes out
			// as LF and a last line without a newline gains one.
			while ((line = in.readLine()) != null) {
				outf.append(line);
				outf.append("\n");
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an unsupported encoding name, gives null instead of partial
			// text.
			return null;
		}
		return outf.toString();
	}

	public static void writeFile(String source, String filename) {
		try {
			BufferedWriter out = new BufferedWriter(
				       new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));
			// An existing file is overwritten. Errors are only printed, so callers cannot tell
			// whether the write succeeded.
			out.write(source);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
