/*
 * Starts the analysis server. run loads the shared properties, builds one TextAnalyzer and hands
 * that same instance to the analyze handler and the dictionary-download handler. It then opens a
 * JSONServer on the configured port. Started servers are kept in a static list so that closeMain
 * can stop each of them.
 */
package com.syrovia.tms.server;

import com.syrovia.nrpc.AbstractServer;
import com.syrovia.nrpc.JSONServer;
import com.syrovia.tms.Work.IN2TMSAnalyzer.TMSAnalyzeHandler;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.server.handler.DownloadUserDictionaryHandler;
import com.syrovia.tms.util.IN2TMSProperties;
import com.syrovia.tms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerMain {

	private static final List<AbstractServer> ServerList = new ArrayList<>();

	private static void createServer(IN2TMSProperties in2Prop) throws Exception {
		AbstractServer server = new JSONServer(in2Prop.m_Analyzer_socketPort, new TMSActionFactory());

		if (server != null) {
			boolean isOK = server.start();

			// A failed start becomes an exception, which run turns into a process exit with status
			// -1.
			if (!isOK) {
				throw new Exception("Socket Create failure: TMSAnalyzer Server,port=" + in2Prop.m_Analyzer_socketPort);
			}
			LogUtil.Tms.info("Starting Server: TMSAnalyzer Server port={}", in2Prop.m_Analyzer_socketPort);
			ServerList.add(server);
		}
	}

	public void run() {
		try {
			IN2TMSProperties in2Prop = IN2TMSProperties.getInstance();
			TextAnalyzer  analyzer = TextAnalyzer.loadServer(in2Prop);
			// Both handlers receive the analyzer before createServer, so it is already in place
			// when the first request can arrive.
			TMSAnalyzeHandler.setAnalyzerInstance(analyzer);
			
			DownloadUserDictionaryHandler.setAnalyzerInstance(analyzer);
			createServer(in2Prop);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in loading, analyzer setup or server start ends the JVM instead of leaving
			// it running without a server.
			System.exit(-1);
		}
	}

	public static void main(String[] args) {
		ServerMain runner = new ServerMain();
		runner.run();
	}

	public static void closeMain() {
		LogUtil.Tms.info("SocketServerStart::closeServer is called!");

		for (AbstractServer server : ServerList) {
			server.stop();
		}
	}
}
