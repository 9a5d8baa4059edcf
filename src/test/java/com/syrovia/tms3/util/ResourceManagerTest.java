/*
 * Writes a stopword file, a search-synonym file and an XML file naming only those two, then loads
 * them into the shared ResourceManager. It checks the stopwords, the default core weight of 10 and
 * the synonym sets. The finally block reloads the shipped configuration, because the singleton is
 * shared with other tests.
 */
package com.syrovia.tms3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsWithoutDefaultWeightStillLoadWithSearchSynonyms() throws Exception {
		File stop = tmp.newFile(), search = tmp.newFile(), xml = tmp.newFile();
		// Each file starts with a header line before its entries.
		Files.writeString(stop.toPath(), "header\n고양이\n");
		Files.writeString(search.toPath(), "header\n자동차\t차, 승용차\n");
		Files.writeString(xml.toPath(), "<TMS3_RESOURCE><STOPWORDS_FILE>" + stop + "</STOPWORDS_FILE><SEARCH_SYNONYMS_FILE>"
				+ search + "</SEARCH_SYNONYMS_FILE></TMS3_RESOURCE>");
		ResourceManager rm = ResourceManager.getInstance();
		try {
			rm.load(xml.getPath());
			assertTrue(rm.getResourceStopwords().contains("고양이"));
			assertEquals(10, rm.dblDefaultCoreWeight, 0);
			// The line "자동차\t차, 승용차" is expected to give a set of two entries without the space
			// after the comma.
			assertEquals(Set.of("차", "승용차"), rm.getSearchSynonymsWords().get("자동차"));
		} finally {
			rm.load("../conf/TMS3Resource.xml");
		}
	}
}
