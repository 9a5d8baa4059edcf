/*
 * Accepts TCP connections on one port and serves each one on its own daemon thread. Each thread
 * reads UTF-8 request lines and writes back the answer line from AbstractHandlers.handle. start
 * binds the port and starts the accept thread. stop closes the listening socket, which ends the
 * accept loop, and closes every tracked client socket, which ends their readers. Clients are kept
 * in a concurrent set because serving threads remove themselves while stop iterates over it.
 */
package com.syrovia.nrpc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON over TCP: one UTF-8 JSON object per line, each connection served on its own thread.
 */
public class JSONServer extends AbstractServer {
	static final Logger logger = LoggerFactory.getLogger(JSONServer.class);

	private final int port;
	private final AbstractHandlers handlers;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private ServerSocket serverSocket;

	public JSONServer(int port, AbstractHandlers handlers) {
		this.port = port;
		this.handlers = handlers;
	}

	@Override
	public synchronized boolean start() {
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			logger.error("Cannot bind port {}: {}", port, e.toString());
			// A bind failure is reported only through the return value, and no thread is started.
			return false;
		}
		new Thread(this::acceptLoop, "JSONServer-" + port).start();
		return true;
	}

	@Override
	public synchronized void stop() {
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			logger.warn("close failed: {}", e.toString());
		}
		for (Socket client : clients)
			closeQuietly(client);
	}

	private void acceptLoop() {
		// Kept in a local variable so the loop keeps watching this socket even if the field is
		// reassigned.
		ServerSocket listener = serverSocket;
		while (!listener.isClosed()) {
			try {
				Socket client = listener.accept();
				clients.add(client);
				Thread t = new Thread(() -> serve(client), "JSONServer-" + port + "-" + client.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// After stop, accept throws on the closed socket; this is the normal exit and is
				// not logged.
				if (!listener.isClosed())
					logger.warn("accept failed: {}", e.toString());
			}
		}
	}

	private void serve(Socket client) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isBlank())
					continue;
				out.write(handlers.handle(line));
				out.write('\n');
				// Flushes after each answer, since the client reads each reply before it sends its
				// next request.
				out.flush();
			}
		} catch (IOException e) {
			logger.debug("connection closed: {}", e.toString());
		} finally {
			clients.remove(client);
			closeQuietly(client);
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
