/*
 * Answers the "PING" RPC with true and does no other work, so a client can check that the server
 * responds.
 */
package com.syrovia.tms.server.handler;

import com.syrovia.nrpc.AbstractHandler;
import com.syrovia.nrpc.AbstractHandlers;
import com.syrovia.nrpc.AbstractResponser;
import com.syrovia.nrpc.client.dto.NullRequest;

public class PingHandler extends AbstractHandler<NullRequest, Boolean> {

	@Override
	protected void registerHandler(AbstractHandlers handlerInstance) {
		handlerInstance.registerRPCHandler("PING", this);
	}

	@Override
	protected void doExecute(NullRequest request, AbstractResponser<Boolean> responser) {
		responser.onResponse(true);
	}

}
