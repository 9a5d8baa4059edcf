/*
 * Starts one server on port 10191 before all tests and stops it after them; both handlers share
 * one analyzer, as in the server's own setup. Each test makes its own localhost client. The tests
 * cover ping, configuration files, socket logging, resource reload, a connect failure with
 * fallback to direct mode, and shutting down a separate server process.
 */
package com.syrovia.tms.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrovia.nrpc.JSONServer;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.api.IN2TMSAnalyzer;
import com.syrovia.tms.server.handler.DownloadUserDictionaryHandler;
import com.syrovia.tms.util.IN2TMSProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's jobs through IN2TMSAnalyzer, against the handlers as ServerMain wires them.
 */
public class ServerJobsTest {
	static final int PORT = 10191;
	static JSONServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		TextAnalyzer analyzer = TextAnalyzer.loadServer(IN2TMSProperties.getInstance());
		TMSAnalyzeHandler.setAnalyzerInstance(analyzer);
		DownloadUserDictionaryHandler.setAnalyzerInstance(analyzer);
		server = new JSONServer(PORT, new TMSActionFactory());
		assertTrue(server.start());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * A new client on each call keeps settings such as setDirectCommand from carrying over between
	 * tests.
	 */
	static IN2TMSAnalyzer client(int port) {
		IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
		analyzer.setServer("127.0.0.1", port);
		return analyzer;
	}

	@Test
	public void pingAndConfigurationFiles() {
		assertTrue(client(PORT).ping());
		Map<String, String> files = client(PORT).getConfigurationFiles();
		// The map is keyed by file paths relative to the server's working directory.
		assertTrue(files.get("../conf/TMSAnalyzer.ini").contains("SOCKETSERVER.PORT"));
		assertTrue(files.get("../conf/TMS3Resource.xml").contains("KOR_DIC_PATH"));
	}

	@Test
	public void socketLogWritesRequestAndAnswer() throws Exception {
		IN2TMSAnalyzer analyzer = client(PORT);
		assertTrue(analyzer.SocketLogSwitch(true));
		// Log files last modified before this moment, one second before the call, are skipped at
		// the loop below, so logs from earlier runs are not counted.
		long since = System.currentTimeMillis() - 1000;
		try {
			assertEquals("고 양 이", analyzer.getRawStream("고양이", 8L).get(8L));
		} finally {
			// Logging is switched off in finally, so other tests do not add log files.
			analyzer.SocketLogSwitch(false);
		}
		// Only files whose names contain the job name getRawStream are examined.
		File[] logs = new File("../logs").listFiles((dir, name) -> name.contains("getRawStream"));
		int in = 0, out = 0;
		for (File f : logs) {
			if (f.lastModified() < since) continue;
			String json = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			// Counts request logs that contain the input text and response logs that contain the
			// rawstream key; exactly one of each must come from this call.
			if (f.getName().endsWith("-In.json") && json.contains("고양이")) in++;
			if (f.getName().endsWith("-Out.json") && json.contains("rawstream")) out++;
		}
		assertEquals(1, in);
		assertEquals(1, out);
	}

	@Test
	public void reloadResource() {
		assertTrue(client(PORT).ReloadResource());
	}

	@Test
	public void noServerGivesConnectError() {
		// Nothing listens on 10199, so the call returns null with error code -99. After
		// setDirectCommand, the same client answers locally and resets the code to 0.
		IN2TMSAnalyzer analyzer = client(10199);
		assertNull(analyzer.getRawStream("고양이", 8L));
		assertEquals(-99, analyzer.getLastErrorCode());
		analyzer.setDirectCommand();
		assertEquals("고 양 이", analyzer.getRawStream("고양이", 8L).get(8L));
		assertEquals(0, analyzer.getLastErrorCode());
	}

	@Test
	public void terminateServerEndsTheProcess() throws Exception {
		// A temporary home holds a copy of TMSAnalyzer.ini with the port changed to 10192; the
		// replace only takes effect if the file contains exactly "SOCKETSERVER.PORT=10100".
		File home = Files.createTempDirectory("tmshome").toFile();
		new File(home, "conf").mkdir();
		String ini = new String(Files.readAllBytes(new File("../conf/TMSAnalyzer.ini").toPath()), "UTF-8");
		Files.write(new File(home, "conf/TMSAnalyzer.ini").toPath(),
				ini.replace("SOCKETSERVER.PORT=10100", "SOCKETSERVER.PORT=10192").getBytes("UTF-8"));
		// The child JVM uses this test's classpath and IN2_HOME pointing at the temporary home;
		// inheritIO shows its output in the test log.
		Process process = new ProcessBuilder("java", "-DIN2_HOME=" + home, "-cp", System.getProperty("java.class.path"),
				ServerMain.class.getName()).inheritIO().start();
		try {
			IN2TMSAnalyzer analyzer = client(10192);
			// Polls up to 120 times, 500 ms apart, so the child gets about 60 seconds to start
			// listening.
			for (int i = 0; i < 120 && !analyzer.ping(); i++)
				Thread.sleep(500);
			assertTrue(analyzer.TerminateServer());
			assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		} finally {
			// destroy ends the child if TerminateServer did not; if the process has already
			// exited, it has no effect.
			process.destroy();
		}
	}
}
