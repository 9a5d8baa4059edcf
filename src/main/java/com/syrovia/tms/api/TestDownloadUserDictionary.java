/*
 * Asks a local server to reload the Korean morphological pre-analysis user dictionary and prints
 * whether the call succeeded.
 */
package com.syrovia.tms.api;

class TestDownloadUserDictionary
{
	public static void main(String[] args)
	{
		try
		{
			IN2TMSAnalyzer analyzer = new IN2TMSAnalyzer();
			analyzer.setServer("127.0.0.1", 10100);
			
			
			boolean result = analyzer.downloadUserDictionary(UserDictionary.KOREAN_MORPH_PRE_ANALYSIS);
			System.out.println("Reslut=" + result);
			
				
		} 
		finally 
		{
			IN2TMSAnalyzer.shutdown();
		}
	}
}
