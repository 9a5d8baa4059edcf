package com.syrovia.nrpc;

/**
 * A server that answers RPC requests once started.
 */
public abstract class AbstractServer {

	/**
	 * Returns false when the server could not open its port.
	 */
	public abstract boolean start();

	public abstract void stop();
}
