/*
 * Abstract base for the data of one request or result: a function name, a socket read timeout of
 * 60000 ms by default, and an error state that WorkHandle.Excute.Run reads after execution.
 * Subclasses must supply close.
 */
package com.syrovia.tms.api.WorkDefine;

import java.io.Serializable;

public abstract class WorkDataSet implements Serializable {

	public static final String NIL = "";
	private boolean virgin = true;
	
	protected String FunctionName; //Function명
	protected long ReadTimeOut = 1000 * 60;	//소켓 ReadTimeOut 기본 60초 
	
	public String getFunctionName() {
		return FunctionName;
	}

	public void setFunctionName(String functionName) {
		FunctionName = functionName;
	}
	
	public long getReadTimeOut() {
		return ReadTimeOut;
	}

	

	public abstract void close();

	private StringBuilder ErrorStr = new StringBuilder();
	/**
	 * 0 means success, and isOK accepts any value >= 0, including the 99 set when a background run
	 * starts.
	 */
	private Integer ErrorCode = 0; // 에러값 0: 성공, < 0 예외 처리

	public boolean isOK() {
		if (ErrorCode.intValue() >= 0)
			return true;
		return false;
	}

	public String getErorrMessage() {
		return ErrorStr.toString();
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	/**
	 * Messages pile up separated by newlines, but the code is replaced each time, e.g.
	 * setError(-1,"a") then setError(99,"b") leaves code 99 and message "a\nb".
	 */
	public void setError(int ErrorCode, String ErrorMessage) {
		if (ErrorStr.length() > 0) {
			ErrorStr.append("\n");
		}
		ErrorStr.append(ErrorMessage);
		this.ErrorCode = ErrorCode;
	}

	public boolean isVirgin() {
		return virgin;
	}

	public void setVirgin(boolean virgin) {
		this.virgin = virgin;
	}
}
