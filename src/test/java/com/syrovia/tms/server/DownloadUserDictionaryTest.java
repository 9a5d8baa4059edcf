/*
 * Inserts five rows into morph_pre_analysis and asks the server, through the client, to download
 * the Korean pre-analysis dictionary. It then checks what was written to preanalysis.txt and that
 * analysis picks up the new entry. The same analyzer is given to the analyze handler and the
 * download handler, so a download affects later requests. The finally block deletes the rows,
 * writes back the saved file and reloads, so the shared data ends as it began.
 */
package com.syrovia.tms.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrovia.nrpc.JSONServer;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.api.IN2TMSAnalyzer;
import com.syrovia.tms.api.UserDictionary;
import com.syrovia.tms.server.handler.DownloadUserDictionaryHandler;
import com.syrovia.tms.util.IN2TMSProperties;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.junit.Test;

/**
 * DOWNLOAD_USER_DICTIONARY against the database that bin/db-setup.sh prepares.
 */
public class DownloadUserDictionaryTest {
	/**
	 * The rows hold one word with two analyses, a word with a space and a blank morpheme; the
	 * assertions expect only the first 갈비탕집 analysis and neither of the last two kinds.
	 */
	static final String[][] ROWS = { { "갈비탕집", "갈비탕/NNG+집/NNG" }, { "갈비탕집", "갈비/NNG+탕집/NNG" },
			{ "두 단어", "두/MM+단어/NNG" }, { "빈형태소", " " }, { "콩국수집", "콩국수/NNG+집/NNG" } };

	static Connection connect() throws Exception {
		Properties prop = new Properties();
		// The path is relative to the working directory, so the test must run from a folder beside
		// conf.
		try (FileReader reader = new FileReader("../conf/database.properties")) {
			prop.load(reader);
		}
		return DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("username"), prop.getProperty("password"));
	}

	/**
	 * The same ROWS serve both insert and delete; the second parameter is bound only for INSERT,
	 * because the DELETE statement has one placeholder.
	 */
	static void rows(Connection db, String sql) throws Exception {
		for (String[] row : ROWS) {
			try (PreparedStatement st = db.prepareStatement(sql)) {
				st.setString(1, row[0]);
				if (sql.startsWith("INSERT")) st.setString(2, row[1]);
				st.executeUpdate();
			}
		}
	}

	@Test
	public void downloadKeepsGoodRowsAndReloads() throws Exception {
		TextAnalyzer analyzer = TextAnalyzer.loadServer(IN2TMSProperties.getInstance());
		TMSAnalyzeHandler.setAnalyzerInstance(analyzer);
		DownloadUserDictionaryHandler.setAnalyzerInstance(analyzer);
		JSONServer server = new JSONServer(10193, new TMSActionFactory());
		assertTrue(server.start());
		Path dic = Paths.get("../data/korean/preanalysis.txt");
		// The original dictionary bytes are kept so the finally block can restore them.
		byte[] saved = Files.readAllBytes(dic);
		try (Connection db = connect()) {
			rows(db, "INSERT INTO morph_pre_analysis (word, morpheme) VALUES (?, ?)");
			IN2TMSAnalyzer client = new IN2TMSAnalyzer();
			client.setServer("127.0.0.1", 10193);
			assertTrue(client.downloadUserDictionary(UserDictionary.KOREAN_MORPH_PRE_ANALYSIS));

			String text = new String(Files.readAllBytes(dic), "UTF-8");
			// With limit -1, split keeps trailing empty pieces, so pieces minus one counts the
			// occurrences; one "갈비탕집\t" gives two pieces, so 2 - 1 = 1.
			assertEquals(1, text.split("갈비탕집\t", -1).length - 1);
			assertTrue(text.contains("갈비탕집\t갈비탕/NNG+집/NNG\n"));
			assertTrue(text.contains("콩국수집\t콩국수/NNG+집/NNG\n"));
			assertFalse(text.contains("두 단어") || text.contains("빈형태소"));

			// The flag passed to getRawStream is also the key of its result in the returned map.
			String pos = client.getRawStream("콩국수집 좋다", 0x100001000L).get(0x100001000L);
			assertTrue(pos, pos.contains("\"lemma\":\"콩국수\""));
		} finally {
			try (Connection db = connect()) {
				rows(db, "DELETE FROM morph_pre_analysis WHERE word = ?");
			}
			Files.write(dic, saved);
			// The reload runs after the file is restored, so the analyzer drops the test entry
			// before the next test.
			analyzer.ReloadResource();
			server.stop();
		}
	}
}
