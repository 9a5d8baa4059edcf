/*
 * Turns one JSON request line of id, service and argument into the JSON answer for the handler
 * registered under that service. registerHandler lets a handler call registerRPCHandler for its
 * service names, and registering the same name again replaces the earlier handler. handle never
 * throws: every failure becomes a nonzero errorCode in the answer.
 */
package com.syrovia.nrpc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovia.nrpc.gson.GsonTools;
import com.syrovia.nrpc.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps service names to handlers and turns one request line into one answer line.
 */
public abstract class AbstractHandlers {

	private static final int ERROR_UNKNOWN_SERVICE = -2;

	private final Map<String, AbstractHandler<?, ?>> handlers = new ConcurrentHashMap<>();

	public void registerHandler(AbstractHandler<?, ?> handler) {
		handler.registerHandler(this);
	}

	public void registerRPCHandler(String service, AbstractHandler<?, ?> handler) {
		handlers.put(service, handler);
	}

	String handle(String line) {
		// Starts with an answer for id 0, so a line that fails before its id is read still gets a
		// reply.
		Answer answer = new Answer(0);
		try {
			JsonObject request = JsonParser.parseString(line).getAsJsonObject();
			answer = new Answer(request.get("id").getAsLong());
			String service = request.get("service").getAsString();
			AbstractHandler<?, ?> handler = handlers.get(service);
			if (handler == null)
				answer.onFailure(ERROR_UNKNOWN_SERVICE, "Unknown service: " + service);
			else
				handler.execute(request.get("argument"), answer);
		} catch (Exception e) {
			// Any exception, such as malformed JSON or a missing field, becomes errorCode -1 with
			// the stack trace as the reason.
			answer.onFailure(-1, LogUtil.getStackTrace(e));
		}
		return GsonTools.toJson(answer.json);
	}

	private static class Answer extends AbstractResponser<Object> {
		private final JsonObject json = new JsonObject();

		Answer(long requestID) {
			super(requestID);
			json.addProperty("id", requestID);
			json.addProperty("errorCode", 0);
			json.addProperty("errorReason", "");
		}

		@Override
		public void onResponse(Object value) {
			if (value == null)
				return;
			json.addProperty("returnType", value.getClass().getName());
			json.add("return", GsonTools.toJsonTree(value));
		}

		@Override
		public void onFailure(int errorCode, String errorReason) {
			json.addProperty("errorCode", errorCode);
			json.addProperty("errorReason", errorReason);
		}
	}
}
