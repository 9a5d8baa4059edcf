package com.syrovia.nrpc;

/**
 * Collects the answer of one request; the server sends it after the handler returns.
 */
public abstract class AbstractResponser<T> {

	private final long requestID;

	protected AbstractResponser(long requestID) {
		this.requestID = requestID;
	}

	public long getRequestID() {
		return requestID;
	}

	public abstract void onResponse(T value);

	public abstract void onFailure(int errorCode, String errorReason);
}
