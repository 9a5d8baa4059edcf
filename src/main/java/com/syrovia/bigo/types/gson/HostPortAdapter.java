/*
 * Lets Gson read a HostPort either from a "host:port" string or from an object with host and port
 * fields, and always writes the string form.
 */
package com.syrovia.bigo.types.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.syrovia.bigo.types.HostPort;

import java.lang.reflect.Type;

public final class HostPortAdapter implements JsonDeserializer<HostPort>, JsonSerializer<HostPort>
{
	@Override
	public HostPort deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json.isJsonPrimitive())
		{
			return new HostPort(json.getAsString());
		}
		else if (json.isJsonObject())
		{
			// A new Gson without this adapter fills the fields reflectively, so this call does not
			// recurse back into deserialize.
			return new Gson().fromJson(json, HostPort.class);
		}
		
		// JSON null and arrays fall through to here and give null.
		return null;	
	}

	@Override
	public JsonElement serialize(HostPort src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(src.toString());
	}
}
