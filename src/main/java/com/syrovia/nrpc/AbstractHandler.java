/*
 * Base for RPC handlers: each subclass registers itself under service names and gets its JSON
 * argument already converted into a typed request, using the Req type found by reflection.
 */
package com.syrovia.nrpc;

import com.google.gson.JsonElement;
import com.syrovia.nrpc.gson.GsonTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Serves one or more services; the request argument is read into the Req type the subclass
 * declares.
 */
public abstract class AbstractHandler<Req, Res> {

	private final Type requestType = findRequestType();

	protected abstract void registerHandler(AbstractHandlers handlers);

	protected abstract void doExecute(Req request, AbstractResponser<Res> responser);

	@SuppressWarnings("unchecked")
	void execute(JsonElement argument, AbstractResponser<?> responser) {
		Req request = GsonTools.fromJson(argument, requestType);
		doExecute(request, (AbstractResponser<Res>) responser);
	}

	private Type findRequestType() {
		Class<?> c = getClass();
		// Walks up to the direct subclass of AbstractHandler, because only its generic superclass
		// names the actual Req type.
		while (c.getSuperclass() != AbstractHandler.class)
			c = c.getSuperclass();
		return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
