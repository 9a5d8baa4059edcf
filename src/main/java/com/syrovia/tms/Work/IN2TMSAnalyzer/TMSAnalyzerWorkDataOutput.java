/*
 * Reply payload for the analyzer RPC, carrying the function name and, for getRawStream, the map
 * the analyzer returned. The map stays null for the other functions and after an error.
 */
package com.syrovia.tms.Work.IN2TMSAnalyzer;

import com.syrovia.tms.api.WorkDefine.WorkDataSet;

import java.util.Map;

public class TMSAnalyzerWorkDataOutput extends WorkDataSet
{
	public TMSAnalyzerWorkDataOutput() {}

	public TMSAnalyzerWorkDataOutput(String Command)
	{
		this.FunctionName = Command;
	}
	
	private Map<Long, String> rawstream = null;
	
	public void setRawStream(Map<Long, String> rawstream)
	{
		this.rawstream = rawstream;
	}
	
	public Map<Long, String> getRawStream() 
	{
		return this.rawstream;
	}

	@Override
	public void close() {
	}	
}
