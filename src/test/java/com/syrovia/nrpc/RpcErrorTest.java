/*
 * Starts one JSON server whose only handler always throws, then checks how errors reach the
 * client: an unknown service name, a handler exception, and a port where nothing listens.
 */
package com.syrovia.nrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrovia.nrpc.client.NRPCClientMap;
import com.syrovia.nrpc.client.Response;
import com.syrovia.nrpc.client.dto.NullRequest;

import java.net.ConnectException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RpcErrorTest {

	/**
	 * Registers itself under FAIL and throws from doExecute on every request, so each FAIL call
	 * ends in the server's error path.
	 */
	static class FailingHandler extends AbstractHandler<NullRequest, Boolean> {
		@Override
		protected void registerHandler(AbstractHandlers handlers) {
			handlers.registerRPCHandler("FAIL", this);
		}

		@Override
		protected void doExecute(NullRequest request, AbstractResponser<Boolean> responser) {
			throw new IllegalStateException("broken handler");
		}
	}

	private static final int PORT = 10180;
	private static JSONServer server;
	private static NRPCClientMap clients;

	@BeforeClass
	public static void setUp() {
		// An anonymous subclass with no overrides is enough here; only the handler registered on
		// it matters.
		AbstractHandlers handlers = new AbstractHandlers() {
		};
		handlers.registerHandler(new FailingHandler());
		server = new JSONServer(PORT, handlers);
		assertTrue(server.start());
		clients = new NRPCClientMap(1000);
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		clients.shutdown();
		server.stop();
	}

	@Test
	public void unknownServiceFailsAtOnce() throws Exception {
		Response response = clients.connect("localhost", PORT).call("NO_SUCH_SERVICE", new NullRequest(), 2000);
		assertFalse(response.succeeded());
		// An unknown service fails at once, with a negative code and a reason that names the
		// service.
		assertTrue(response.errorCode() < 0);
		assertTrue(response.errorReason().contains("NO_SUCH_SERVICE"));
		assertNull(response.getReturn());
	}

	@Test
	public void throwingHandlerAnswersMinusOneWithTrace() throws Exception {
		Response response = clients.connect("localhost", PORT).call("FAIL", new NullRequest(), 2000);
		assertEquals(-1, response.errorCode());
		// The reason carries the exception's class, its message and a stack frame from the
		// handler, so the server sends back the trace text.
		assertTrue(response.errorReason().contains("IllegalStateException: broken handler"));
		assertTrue(response.errorReason().contains("FailingHandler.doExecute"));
		// The connection keeps serving after a failed request.
		assertEquals(-1, clients.connect("localhost", PORT).call("FAIL", null, 2000).errorCode());
	}

	@Test
	public void refusedConnectionHasConnectExceptionCause() throws Exception {
		try {
			// Nothing listens on PORT + 1, so connect is expected to throw with the socket's
			// ConnectException as its cause.
			clients.connect("localhost", PORT + 1);
			fail("nothing listens on " + (PORT + 1));
		} catch (Exception e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ConnectException);
		}
	}
}
