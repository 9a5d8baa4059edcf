// Stand-in for the outside Korean analysis library: JSON conversion of the tagged objects, via Gson.
package com.knu.lea.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.knu.lea.api.util.Tag.Analysis;

public class JsonUtil {
	private static final Gson compact = new GsonBuilder().disableHtmlEscaping().create();
	private static final Gson pretty = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

	/** Compact JSON; null gives null. */
	public static String TaggedObjectToJson(Analysis analysis) {
		if (analysis == null)
			return null;
		return compact.toJson(analysis);
	}

	/** Null or blank text gives null; malformed JSON throws Gson's JsonSyntaxException. */
	public static Analysis JsonToTaggedObject(String json) {
		if (json == null || json.trim().isEmpty())
			return null;
		return compact.fromJson(json, Analysis.class);
	}

	/** Any JSON text re-indented for reading; null gives null. */
	public static String print(String json) {
		if (json == null)
			return null;
		return pretty.toJson(JsonParser.parseString(json));
	}
}
