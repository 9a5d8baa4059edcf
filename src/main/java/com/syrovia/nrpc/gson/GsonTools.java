package com.syrovia.nrpc.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The one Gson used for every RPC message; its compact output never spans lines.
 */
public class GsonTools {

	private static final Gson gson = new Gson();

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public static JsonElement toJsonTree(Object value) {
		return gson.toJsonTree(value);
	}

	public static <T> T fromJson(JsonElement json, Type type) {
		return gson.fromJson(json, type);
	}
}
