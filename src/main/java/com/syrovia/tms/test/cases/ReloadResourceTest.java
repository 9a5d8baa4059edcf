package com.syrovia.tms.test.cases;

import com.syrovia.tms.api.IN2TMSAnalyzer;

public class ReloadResourceTest {

	public static void main(String[] args) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		// The host and port are fixed here, so edit them to reach another server.
		command.setServer("203.0.113.10", 10101);
		command.ReloadResource();
	}

}
