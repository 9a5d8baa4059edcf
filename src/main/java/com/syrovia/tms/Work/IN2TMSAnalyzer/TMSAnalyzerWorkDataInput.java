/*
 * Request payload for the analyzer RPC. FunctionName selects the function, and a nested argument
 * object carries its parameters. Each setter fixes both the function name and its arguments, so a
 * caller builds a request with a single set call. The handler reads the arguments back through the
 * matching getter.
 */
package com.syrovia.tms.Work.IN2TMSAnalyzer;

import com.syrovia.tms.api.WorkDefine.WorkDataSet;

public class TMSAnalyzerWorkDataInput extends WorkDataSet
{
	private static final long serialVersionUID = 1946316185002168930L;
	
	public TMSAnalyzerWorkDataInput() {}
	
	public TMSAnalyzerWorkDataInput(String Command)
	{
		this.FunctionName = Command;
	}
	
	public final class iCls_getRawStream 
	{
		private String szSource = null;
		private String Lang = null;
		
		/**
		 * A value of -1 marks a mode that was never supplied. Lang has no setter here and stays
		 * null.
		 */
		private long AnalyzeMode = -1;
		
		public iCls_getRawStream() {}
		
		public iCls_getRawStream(String source, long AnalyzeMode)
		{
			this.szSource = source;
			this.AnalyzeMode = AnalyzeMode;
		}
		
		public String getSzSource() {
			return szSource;
		}

		public String getLang() {
			return Lang;
		}		
		public long getAnalyzeMode() {
			return AnalyzeMode;
		}		
	}
	
	public final class iCls_SocketLogSwitch
	{
		private boolean Start = false;
		
		public iCls_SocketLogSwitch() {}
		
		public iCls_SocketLogSwitch(boolean Start)
		{
			this.Start = Start;		
		}
		
		public boolean getbStart() { return this.Start; }
		
		public void setbStart(boolean bstart) { this.Start = bstart; }
		
	}
	
	private iCls_getRawStream Obj_getRawStream   		 = null;
	private iCls_SocketLogSwitch Obj_SocketLogSwitch     = null;
	
	public void setgetRawStream(String szSource, long AnalyzeMode)
	{
		this.FunctionName = "getRawStream";
		Obj_getRawStream = new iCls_getRawStream(szSource, AnalyzeMode);
	}

	/**
	 * Never returns null. When no arguments were set, a default object with a null source and mode
	 * -1 is created and kept.
	 */
	public iCls_getRawStream getgetRawStream()
	{
		if (Obj_getRawStream == null)
			Obj_getRawStream = new iCls_getRawStream();
		
		return Obj_getRawStream;
	}
	
	public void setSocketLogSwitch(boolean Start)
	{
		this.FunctionName = "SocketLogSwitch";
		Obj_SocketLogSwitch = new iCls_SocketLogSwitch(Start);
	}

	public iCls_SocketLogSwitch getSocketLogSwitch()
	{
		if (Obj_SocketLogSwitch == null)
			Obj_SocketLogSwitch = new iCls_SocketLogSwitch();
		
		return Obj_SocketLogSwitch;
	}
	
	/**
	 * ReloadResource and TerminateServer take no arguments, so only the function name is set.
	 */
	public void SetReloadResource()
	{
		this.FunctionName = "ReloadResource";
	}
	
	
	public void setTerminateServer()
	{
		this.FunctionName = "TerminateServer";
	}


	@Override
	public void close() 
	{
	}
}
