package com.syrovia.nrpc.client;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.syrovia.nrpc.gson.GsonTools;

/**
 * One answer line: {"id":n,"errorCode":0,"errorReason":"","returnType":"...","return":{...}}.
 */
public class Response {

	private long id;
	private int errorCode;
	private String errorReason = "";
	private String returnType;
	@SerializedName("return")
	private JsonElement value;

	long id() {
		return id;
	}

	public boolean succeeded() {
		return errorCode == 0;
	}

	public int errorCode() {
		return errorCode;
	}

	public String errorReason() {
		return errorReason;
	}

	/**
	 * The returned value rebuilt as its returnType class, or null when none was sent.
	 */
	public Object getReturn() throws ClassNotFoundException {
		if (returnType == null || value == null)
			return null;
		return GsonTools.fromJson(value, Class.forName(returnType));
	}
}
