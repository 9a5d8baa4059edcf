/*
 * Starts a JSON server on port 10100 backed by a freshly loaded TextAnalyzer, then runs the
 * TestAnalyzer demo with standard output captured in a buffer. It checks that the fourth printed
 * line names both expected entities. The server is stopped and the console restored in the finally
 * block, even if the demo throws.
 */
package com.syrovia.tms.api;

import static org.junit.Assert.assertTrue;

import com.syrovia.nrpc.JSONServer;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.server.TMSActionFactory;
import com.syrovia.tms.util.IN2TMSProperties;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The TestAnalyzer demo against a server on the port it names.
 */
public class TestAnalyzerDemoTest {

	@Test
	public void demoPrintsTheNamedEntities() throws Exception {
		TMSAnalyzeHandler.setAnalyzerInstance(TextAnalyzer.loadServer(IN2TMSProperties.getInstance()));
		JSONServer server = new JSONServer(10100, new TMSActionFactory());
		assertTrue(server.start());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Autoflush is on, so every line the demo prints is already in the buffer when it is
			// read after the try block.
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			TestAnalyzer.main(new String[0]);
		} finally {
			System.setOut(out);
			server.stop();
		}
		// Index 3 is the fourth line of output; fewer than four lines fails here with an index
		// exception instead of the assertion.
		String ne = printed.toString("UTF-8").split("\n")[3];
		assertTrue(ne, ne.contains("\"text\":\"인공기\"") && ne.contains("\"text\":\"김종석\""));
	}
}
