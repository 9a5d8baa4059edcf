/*
 * Serves the analyzer RPC functions getRawStream, SocketLogSwitch, ReloadResource and
 * TerminateServer over one TextAnalyzer. registerHandler binds all four names to this handler. The
 * protected doExecute builds an output named after the request and passes both to Excute.Run
 * together with this handler, then replies. setAnalyzerInstance must be called before getRawStream
 * or ReloadResource arrive, because the analyzer is a static field shared by every instance.
 */
package com.syrovia.tms.Work.IN2TMSAnalyzer;

import com.knu.lea.util.JsonUtil;
import com.syrovia.nrpc.AbstractHandler;
import com.syrovia.nrpc.AbstractHandlers;
import com.syrovia.nrpc.AbstractResponser;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.api.WorkDefine.SocketLogger;
import com.syrovia.tms.api.WorkDefine.WorkDataSet;
import com.syrovia.tms.api.WorkDefine.WorkHandle;
import com.syrovia.tms.server.ServerMain;
import com.syrovia.tms.util.LogUtil;
import com.syrovia.tms3.util.TYPE;

import java.util.Map;

public class TMSAnalyzeHandler extends AbstractHandler<TMSAnalyzerWorkDataInput, TMSAnalyzerWorkDataOutput> implements WorkHandle
{	
	private static TextAnalyzer m_Analyzer = null;
	
	public TMSAnalyzeHandler()
	{
		
	}

	
	public static void setAnalyzerInstance(TextAnalyzer m_Analyzer) {
		TMSAnalyzeHandler.m_Analyzer = m_Analyzer;
	}
	
	/**
	 * Fills Output in place by dispatching on the function name. Only getRawStream catches
	 * exceptions, turning them into error code -1 with the stack trace. TerminateServer has no
	 * branch here and is handled after the reply.
	 */
	@Override
	public void doExecute(long requestID, WorkDataSet Input, WorkDataSet Output) 
	{
		
		TMSAnalyzerWorkDataInput requestData = (TMSAnalyzerWorkDataInput) Input;
		TMSAnalyzerWorkDataOutput responseData = (TMSAnalyzerWorkDataOutput) Output;
		
		if (requestData.getFunctionName().equals("getRawStream"))
		{
			TMSAnalyzerWorkDataInput.iCls_getRawStream params = requestData.getgetRawStream();
			try
			{				
				long mode = params.getAnalyzeMode();
				
				Map<Long, String> rs;
								
				// ANALYSIS_JSON marks a JSON source; the flag is cleared before analysis
				if ( (mode & TYPE.ANALYSIS_JSON) > 0L ) {
					mode = TYPE.omitCurrStatus(mode, TYPE.ANALYSIS_JSON);
					rs = m_Analyzer.getRawStream(JsonUtil.JsonToTaggedObject(params.getSzSource()), mode); 
				} else {
					// Here mode still equals the requested value, so passing getAnalyzeMode is the
					// same as passing mode.
					rs = m_Analyzer.getRawStream(params.getSzSource(), params.getAnalyzeMode());
				}
				
				responseData.setRawStream(rs);
			}
			catch (Exception e)
			{
				responseData.setError(-1, LogUtil.getTrace(e));
			}
		}
		else if (requestData.getFunctionName().equals("SocketLogSwitch"))
		{
			TMSAnalyzerWorkDataInput.iCls_SocketLogSwitch params = requestData.getSocketLogSwitch();
			SocketLogger.setStartLog(params.getbStart());
		}
		else if(requestData.getFunctionName().equals("ReloadResource")) {
			m_Analyzer.ReloadResource();
			
		}
	}
	
	@Override
	protected void doExecute(TMSAnalyzerWorkDataInput request, AbstractResponser<TMSAnalyzerWorkDataOutput> responser) 
	{
		TMSAnalyzerWorkDataOutput ResultInfo = new TMSAnalyzerWorkDataOutput(request.getFunctionName());
		Excute.Run(responser.getRequestID(), this, request, ResultInfo);
		
		// The response is sent first, and onFailure follows it only when the result holds an
		// error.
		responser.onResponse(ResultInfo);
		
		if (!ResultInfo.isOK())
		{
			responser.onFailure(ResultInfo.getErrorCode(), ResultInfo.getErorrMessage());
		}		
		
		// Termination runs on its own thread so this call can return and the reply above can go
		// out. That thread waits two seconds, closes the server main and exits the JVM with status
		// 0.
		if (request.getFunctionName().equals("TerminateServer"))
		{
			SelfTerminateProcess runner = new SelfTerminateProcess();
			Thread trun = new Thread(runner);
			
			trun.start();
		}
	}

	public class SelfTerminateProcess implements Runnable
	{
		@Override
		public void run() {
			
			try{ Thread.sleep(2000); } catch(Exception e) {};

			ServerMain.closeMain();
			System.exit(0);
		}	
	}
	
	protected void registerHandler(AbstractHandlers handlers) 
	{
		handlers.registerRPCHandler("getRawStream", this);
		handlers.registerRPCHandler("SocketLogSwitch", this);
		handlers.registerRPCHandler("TerminateServer", this);
		handlers.registerRPCHandler("ReloadResource", this);
	}

	@Override
	public void ExcuteErrorLog(long RequestID, String ErrorMessage) 
	{
		LogUtil.Tms.error(ErrorMessage);
	}

	@Override
	public void EndLog(long RequestID, long RunTime)
	{
		LogUtil.Tms.info("[{}] Task Finished [{}ms]", RequestID, RunTime);
	}

	@Override
	public void StartLog(long RequestID, String FunctionName)
	{
		LogUtil.Tms.info("[{}] Start {}", RequestID, FunctionName);
	}
}
