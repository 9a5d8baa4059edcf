/*
 * Client for the analyzer server built on Runable. The getRawStream, ReloadResource,
 * SocketLogSwitch and TerminateServer commands put a request on the input data set and run Excute,
 * reading results from the output data set; ping, getConfigurationFiles and downloadUserDictionary
 * instead send named calls from APINames. Each of the four Excute commands overwrites the request
 * held in requestData. Failures come back as null or false rather than thrown.
 */
package com.syrovia.tms.api;

import com.syrovia.nrpc.client.Response;
import com.syrovia.nrpc.client.dto.NullRequest;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzerWorkDataInput;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzerWorkDataOutput;
import com.syrovia.tms.api.WorkDefine.Runable;

import java.util.HashSet;
import java.util.Map;

/**
 * IN2 TMS Analyzer
 *
 */
public class IN2TMSAnalyzer
	extends Runable
{
	/**
	 * Set in init and replaced by reloadWorkDataSet with the data set the base class holds.
	 */
	private	TMSAnalyzerWorkDataInput requestData = null;
	/**
	 * Stays null until reloadWorkDataSet assigns it; getRawStream returns null while it is still
	 * null.
	 */
	private	TMSAnalyzerWorkDataOutput responseData = null;
	
	public IN2TMSAnalyzer() 
	{
		newCommand();
	}
	
	public void newCommand() {
		init();
	}

	@Override
	public void setDirectCommand()
	{
		setDirectCommand(new TMSAnalyzeHandler(), new TMSAnalyzerWorkDataOutput());
	}
	
	@Override
	protected void	init()
	{
		// A fresh input set per command; newCommand calls this to drop the previous request.
		requestData = new TMSAnalyzerWorkDataInput();
		setRequestDataSet(requestData);
	}

	public	Map<Long, String> getRawStream(String szSource, long AnalyzeMode)
	{
		// Errors, including Excute throwing, are printed and give null, so null means failure
		// rather than an empty result.
		requestData.setgetRawStream(szSource, AnalyzeMode);
		try	{ 
			Excute();
			if(responseData == null) return null;
			return responseData.getRawStream(); 
		}
		catch (Throwable e)	{ 
			e.printStackTrace(); 
			return null; 
		}
	}

	public	boolean	ReloadResource()
	{
		requestData.SetReloadResource();
		try
		{
			Excute();
			// True only when the server's error code is 0; any exception gives false.
			if(responseData.getErrorCode() == 0) 
				return true;
			else return false;
		}
		catch (Exception e) { return false; }
	}
	
	public	boolean	SocketLogSwitch(boolean start)
	{
		requestData.setSocketLogSwitch(start);
		try
		{
			Excute();
			if(responseData.getErrorCode() == 0) 
				return true;
			else return false;
		}
		catch (Exception e) { return false; }
	}

	public	boolean	TerminateServer()
	{
		requestData.setTerminateServer();
		// Returns Excute's own result without checking an error code.
		return Excute();
	}

	@Override
	public void reloadWorkDataSet() 
	{
		requestData = (TMSAnalyzerWorkDataInput) getRequestDataSet();
		responseData = (TMSAnalyzerWorkDataOutput) getResponseDataSet();
	}

	public boolean ping()
	{
		try 
		{
			// Success depends only on response.succeeded(); the returned value is not read.
			Response response = this.call(APINames.PING, new NullRequest());
			
			if (!response.succeeded()) return false;
			
			return true;
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public Map<String, String> getConfigurationFiles()
	{
		try 
		{
			Response response = this.call(APINames.GET_CONFIGURATION_FILES, new NullRequest());
			
			if (!response.succeeded()) return null;
			
			// The cast is unchecked, so a map with other element types only fails later, when its
			// entries are used as strings.
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) response.getReturn();
			
			return map;
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean downloadUserDictionary(UserDictionary... dictionaries)
	{
		try
		{
			// Always asks for a reload; duplicate arguments collapse in the HashSet, and no
			// arguments send an empty set.
			UserDictionaryRequest request = new UserDictionaryRequest();
	        request.reload = true;
	        request.dictionaries = new HashSet<UserDictionary>();
	        for(UserDictionary dic:dictionaries)
	        {
	        	request.dictionaries.add(dic);
			}
	        
	        Response response = this.call(APINames.DOWNLOAD_USER_DICTIONARY, request);
	        
	        if (!response.succeeded()) return false;
	        
	        return true;
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}

}
