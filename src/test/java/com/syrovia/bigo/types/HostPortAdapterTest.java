/*
 * Checks the Gson adapter for HostPort: it reads either a "host:port" string or a host/port
 * object, and writes a HostPort back as one "host:port" string. Of the two inputs to convertOf,
 * only the one with a port is kept.
 */
package com.syrovia.bigo.types;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrovia.bigo.types.gson.HostPortAdapter;

import org.junit.Test;

public class HostPortAdapterTest {

	@Test
	public void readsStringOrObjectAndWritesHostColonPort() {
		Gson gson = new GsonBuilder().registerTypeAdapter(HostPort.class, new HostPortAdapter()).create();
		assertEquals("localhost:10100", gson.fromJson("\"localhost:10100\"", HostPort.class).toString());
		assertEquals(7, gson.fromJson("{\"host\":\"a\",\"port\":7}", HostPort.class).port);
		assertEquals("\"a:7\"", gson.toJson(new HostPort("a", 7)));
		assertEquals(1, HostPort.convertOf(new String[] { "a:7", "no-port" }).length);
	}
}
