package com.syrovia.tms.test.cases;

import com.syrovia.tms.api.IN2TMSAnalyzer;

public class ReloadResourceTest {

	public static void main(String[] args) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		// The system properties tms.host and tms.port point it at another server.
		command.setServer(System.getProperty("tms.host", "203.0.113.10"), Integer.getInteger("tms.port", 10101));
		command.ReloadResource();
	}

}
