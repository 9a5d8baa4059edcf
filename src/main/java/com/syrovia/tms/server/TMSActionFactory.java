/*
 * Handler registry passed to JSONServer. Its constructor registers the analyze, ping,
 * configuration-file and user-dictionary-download handlers, and ServerMain builds one for each
 * server it starts.
 */
package com.syrovia.tms.server;

import com.syrovia.nrpc.AbstractHandlers;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.server.handler.DownloadUserDictionaryHandler;
import com.syrovia.tms.server.handler.GetConfigurationFilesHandler;
import com.syrovia.tms.server.handler.PingHandler;

public class TMSActionFactory extends AbstractHandlers {

	public TMSActionFactory() {

		registerHandler(new TMSAnalyzeHandler());
		registerHandler(new PingHandler());
		registerHandler(new GetConfigurationFilesHandler());
		registerHandler(new DownloadUserDictionaryHandler());
	}
}
