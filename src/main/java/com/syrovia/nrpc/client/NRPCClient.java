package com.syrovia.nrpc.client;

import com.google.gson.JsonObject;
import com.syrovia.nrpc.gson.GsonTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

/**
 * One connection to a JSON server; calls on it run one at a time.
 */
public class NRPCClient {

	private final Socket socket;
	private final BufferedReader in;
	private final Writer out;
	private long nextID = 0;

	/**
	 * A failed connect throws an IOException whose cause is the socket's exception.
	 */
	NRPCClient(String host, int port, int connectTimeoutMs, SocketFactory factory) throws IOException {
		socket = factory.createSocket();
		try {
			socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
		} catch (IOException e) {
			socket.close();
			throw new IOException("Cannot connect to " + host + ":" + port, e);
		}
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
	}

	/**
	 * Any I/O failure, a read timeout included, closes the connection so the map opens a new one.
	 */
	public synchronized Response call(String service, Object argument, int readTimeoutMs) throws IOException {
		JsonObject request = new JsonObject();
		request.addProperty("id", ++nextID);
		request.addProperty("service", service);
		request.add("argument", GsonTools.toJsonTree(argument));
		try {
			socket.setSoTimeout(readTimeoutMs);
			out.write(GsonTools.toJson(request));
			out.write('\n');
			out.flush();
			String line = in.readLine();
			if (line == null)
				throw new IOException("Connection closed by server");
			Response response = GsonTools.fromJson(line, Response.class);
			if (response.id() != nextID)
				throw new IOException("Answer " + response.id() + " for request " + nextID);
			return response;
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	boolean isClosed() {
		return socket.isClosed();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
