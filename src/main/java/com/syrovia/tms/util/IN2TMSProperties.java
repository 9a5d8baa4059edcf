/*
 * Loads analyzer server settings once per JVM into a shared Properties singleton and exposes them
 * as public fields whose initializers are the defaults. Loading reads conf/TMSAnalyzer.ini under
 * IN2_HOME. The socket settings come from the TMSANALYZER entry of conf/in2servermap.ini through
 * ServerInfoMap, or else from the SOCKETSERVER.* keys, or else keep their defaults. The
 * MORPHSERVER.* and ANALYSIS.* settings are read after that.
 */
package com.syrovia.tms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class IN2TMSProperties extends Properties {
	private static final long serialVersionUID = -5791116736706813722L;

	private static IN2TMSProperties instance = null;

	/**
	 * Synchronized so that concurrent first callers create and load only one instance; any
	 * exception from load is rethrown wrapped in a RuntimeException.
	 */
	public static synchronized IN2TMSProperties getInstance() {
		if (instance == null) {
			instance = new IN2TMSProperties();
			try {
				instance.load();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Set from the JVM system property when the object is built; load replaces a null with "..".
	 */
	public String IN2_HOME = System.getProperty("IN2_HOME");

	public int m_Analyzer_socketPort = 10100;
	public int m_Analyzer_queueSize = 5;
	public int m_Analyzer_socketSoTimeout = 180000; // 60 * 3 * 1000
	public int m_Analyzer_threadCount = 7;

	public String m_szTms3ConfPath = null;
	public String m_szLeaDicPath = null;
	public boolean m_LeaNE = false;
	public boolean m_LeaDP = false;
	public boolean m_LeaSA = false;
	public String analysisModifierClass = null;
	
	public int m_LeaThreadCount = 3;

	/**
	 * Returns true only when the TMSANALYZER entry exists and none of its four socket values is
	 * -1. A missing file, a load error, a missing entry or a missing ServerInfoMap class gives
	 * false and leaves the socket fields unchanged.
	 */
	private boolean serverMapLoad() {
		try {

			String serverMapFile = IN2_HOME + File.separator + "conf" + File.separator + "in2servermap.ini";
			ServerInfoMap oServerMap = new ServerInfoMap();

			File oServerMapFile = new File(serverMapFile);
			if (oServerMapFile.exists() == false) {
				oServerMap = null;
				oServerMapFile = null;
				return false;
			}

			try {
				oServerMap.load(oServerMapFile);
			} catch (Exception e) {
				System.out.println("in2servermap.ini is not found Load TMSAnalyzer.ini");
				return false;
			}

			ServerInfoMap.Server oServer = oServerMap.getServerByName("TMSANALYZER");
			if (oServer == null) {
				oServerMap = null;
				oServerMapFile = null;
				return false;
			}

			// A -1 leaves the fields as they are, so the SOCKETSERVER.* keys or the defaults apply.
			if (oServer.m_port == -1 || oServer.m_socketQueue == -1 || oServer.m_socketSoTimeout == -1
					|| oServer.m_socketThread == -1) {
				oServerMap = null;
				oServerMapFile = null;
				return false;
			}

			// ServerInfoMap fills omitted keys with its own defaults, so an entry with only TYPE
			// and PORT sets a 300000 ms timeout, a queue of 2 and 5 threads here.
			m_Analyzer_socketPort = oServer.m_port;
			m_Analyzer_queueSize = oServer.m_socketQueue;
			m_Analyzer_socketSoTimeout = oServer.m_socketSoTimeout;
			m_Analyzer_threadCount = oServer.m_socketThread;

			oServerMap = null;
			oServerMapFile = null;

		} catch (NoClassDefFoundError nc) {
			return false;
		}
		return true;
	}

	private void load() throws IOException, FileNotFoundException, Exception {

		if (IN2_HOME == null)
			IN2_HOME = "..";

		String in2dor_ini = IN2_HOME + File.separator + "conf" + File.separator + "TMSAnalyzer.ini";
		File oConfFile = new File(in2dor_ini);
		// A missing file ends loading with a FileNotFoundException, which getInstance wraps.
		if (oConfFile.exists() == false) {
			throw new FileNotFoundException(oConfFile.getAbsolutePath() + " file not exists");
		}

		FileInputStream is = new FileInputStream(in2dor_ini);
		super.load(is);
		is.close();

		// This fallback is all-or-nothing: only the first missing or empty key is logged, and all
		// four socket fields keep their defaults. A non-numeric value makes parseInt throw and
		// aborts the rest of load.
		if (serverMapLoad() == false) {
			String socketPortStr = in2getProperty("SOCKETSERVER.PORT");
			String QueueSize = in2getProperty("SOCKETSERVER.SOCKET.QUEUE");
			String socketSoTimeoutStr = in2getProperty("SOCKETSERVER.SOTIMEOUT");
			String threadCountStr = in2getProperty("SOCKETSERVER.THREAD");

			if (socketPortStr == null) {
				LogUtil.Tms.warn("SOCKETSERVER.PORT error. check TMSAnalyzer.ini file.");
			} else if (QueueSize == null) {
				LogUtil.Tms.warn("SOCKETSERVER.THREAD.QUEUE error. check TMSAnalyzer.ini file.");
			} else if (socketSoTimeoutStr == null) {
				LogUtil.Tms.warn("SOCKETSERVER.SOTIMEOUT error. check TMSAnalyzer.ini file.");
			} else if (threadCountStr == null) {
				LogUtil.Tms.warn("SOCKETSERVER.THREAD error. check TMSAnalyzer.ini file.");
			} else {
				m_Analyzer_socketPort = Integer.parseInt(socketPortStr);
				m_Analyzer_queueSize = Integer.parseInt(QueueSize);
				m_Analyzer_socketSoTimeout = Integer.parseInt(socketSoTimeoutStr);
				m_Analyzer_threadCount = Integer.parseInt(threadCountStr);
			}
		}

		String tStr = null;

		// file
		m_szTms3ConfPath = getPropertyTrim("MORPHSERVER.tms3.conf_file", null);
		m_szLeaDicPath = getPropertyTrim("MORPHSERVER.LEA.dic_path", null);

		//count
		tStr = getPropertyTrim("MORPHSERVER.LEA.thread.count", "3");
		// A non-numeric count throws NumberFormatException, so the module flags after it are never
		// read.
		m_LeaThreadCount = Integer.parseInt(tStr);

		//module
		tStr = getPropertyTrim("MORPHSERVER.NE.use", "false");
		// parseBoolean gives true only for "true" in any letter case, so a value such as "yes"
		// turns the module off.
		m_LeaNE = Boolean.parseBoolean(tStr);

		tStr = getPropertyTrim("MORPHSERVER.DP.use", "false");
		m_LeaDP = Boolean.parseBoolean(tStr);

		tStr = getPropertyTrim("MORPHSERVER.SA.use", "false");
		m_LeaSA = Boolean.parseBoolean(tStr);
		
		// analysis contents modifier
		tStr = getPropertyTrim("ANALYSIS.MODIFIER", null);
		if ( tStr != null )
			analysisModifierClass = tStr;
	}

	/**
	 * Maps an empty value to null so that callers test only for null; the value is not trimmed, so
	 * a value made only of spaces comes back unchanged.
	 */
	private String in2getProperty(String key) {
		String propString = super.getProperty(key);
		if (propString != null && propString.equals(""))
			propString = null;
		return propString;
	}

	/**
	 * Trims the value and returns the default when the key is absent or the trimmed value is
	 * empty; for example " 4 " gives "4" and "  " gives the default.
	 */
	private final String getPropertyTrim(String key, String defaultValue) {
		String szValue = super.getProperty(key);
		if (szValue == null)
			return defaultValue;
		szValue = szValue.trim();
		if (szValue.length() <= 0)
			return defaultValue;
		return szValue;
	}
}
