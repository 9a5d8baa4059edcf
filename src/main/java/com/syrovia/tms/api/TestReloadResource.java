/*
 * Asks a local server to reload its analysis resources, ignoring the boolean result, then shuts
 * the client down.
 */
package com.syrovia.tms.api;

class TestReloadResource {
	public static void main(String[] args) {
		try {
			IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
			analyzer.setServer("127.0.0.1", 10100);
			analyzer.ReloadResource();
		} finally {
			IN2TMSAnalyzer.shutdown();
		}
	}
}
