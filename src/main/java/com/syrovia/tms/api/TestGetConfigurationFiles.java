/*
 * Pings a local server, then fetches its configuration files as a path-to-content map and prints
 * each path followed by its content; a null map ends the run early, and shutdown runs in every
 * case.
 */
package com.syrovia.tms.api;

import java.util.Map;

class TestGetConfigurationFiles
{
	public static void main(String[] args)
	{
		try
		{
			IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
			analyzer.setServer("127.0.0.1", 10100);
			
			boolean pong = analyzer.ping();
			System.out.println("Ping=" + pong);
			
			Map<String, String> data = analyzer.getConfigurationFiles();
			if (data == null) {
				System.out.println("getConfigurationFiles failed");
				return;
			}
			
			data.forEach((file_path,file_data)->{
				System.out.println(file_path);
				System.out.println(file_data);
			});
		} 
		finally 
		{
			IN2TMSAnalyzer.shutdown();
		}
	}
}
