/*
 * Answers "GET_CONFIGURATION_FILES" with a map from each of two fixed relative configuration paths
 * to that file's text, decoded as UTF-8. A file that can't be read or holds only whitespace is
 * left out, so the reply can be an empty map, but a reply is always sent.
 */
package com.syrovia.tms.server.handler;

import com.syrovia.nrpc.AbstractHandler;
import com.syrovia.nrpc.AbstractHandlers;
import com.syrovia.nrpc.AbstractResponser;
import com.syrovia.nrpc.client.dto.NullRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetConfigurationFilesHandler extends AbstractHandler<NullRequest, Map<String, String>> {

	@Override
	protected void registerHandler(AbstractHandlers handlerInstance) {
		handlerInstance.registerRPCHandler("GET_CONFIGURATION_FILES", this);
	}

	@Override
	protected void doExecute(NullRequest request, AbstractResponser<Map<String, String>> responser) {
		// ../conf/TMSAnalyzer.ini

		Map<String, String> map_configuration = new HashMap<>();

		try {
			String file = "../conf/TMSAnalyzer.ini";
			File file_class =  new File(file);
			String data = readFile(file_class, "UTF-8");
			if (isNotBlank(data))
				map_configuration.put(file, data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String file = "../conf/TMS3Resource.xml";
			File file_class =  new File(file);
			String data = readFile(file_class, "UTF-8");
			if (isNotBlank(data))
				map_configuration.put(file, data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		responser.onResponse(map_configuration);
	}

	public static String readFile(File file, String encoding) throws FileNotFoundException, IOException {
		try (FileInputStream fis = new FileInputStream(file)) {
			// The buffer is sized from the file's length when it is read and filled by a single
			// read call.
			byte[] data = new byte[(int) file.length()];
			fis.read(data);
			return new String(data, encoding);
		}
	}
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * True for null, for the empty string and for text made only of characters that
	 * Character.isWhitespace accepts; for example " \t" is blank and " a" is not.
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str != null && (strLen = str.length()) != 0) {
			for (int i = 0; i < strLen; ++i) {
				if (!Character.isWhitespace(str.charAt(i))) {
					return false;
				}
			}

			return true;
		} else {
			return true;
		}
	}
}
