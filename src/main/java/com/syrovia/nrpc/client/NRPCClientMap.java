package com.syrovia.nrpc.client;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;

/**
 * Keeps one connection per host:port and opens a new one when the old one was closed.
 */
public class NRPCClientMap {

	private final int connectTimeoutMs;
	private final SocketFactory socketFactory;
	private final Map<String, NRPCClient> clients = new HashMap<>();

	public NRPCClientMap(int connectTimeoutMs) {
		this(connectTimeoutMs, 1, null);
	}

	/**
	 * Calls block on the caller's thread, so threads needs no pool here; a null socketFactory
	 * means the default one.
	 */
	public NRPCClientMap(int connectTimeoutMs, int threads, SocketFactory socketFactory) {
		this.connectTimeoutMs = connectTimeoutMs;
		this.socketFactory = socketFactory != null ? socketFactory : SocketFactory.getDefault();
	}

	public synchronized NRPCClient connect(String host, int port) throws IOException {
		String key = host + ":" + port;
		NRPCClient client = clients.get(key);
		if (client == null || client.isClosed()) {
			client = new NRPCClient(host, port, connectTimeoutMs, socketFactory);
			clients.put(key, client);
		}
		return client;
	}

	public synchronized void shutdown() throws InterruptedException {
		for (NRPCClient client : clients.values())
			client.close();
		clients.clear();
	}
}
