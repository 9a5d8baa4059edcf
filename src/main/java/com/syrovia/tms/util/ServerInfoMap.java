/*
 * Reads a properties file that describes named servers into a map of Server records and looks
 * those records up by name, alongside static helpers that print JVM details and cache whether the
 * OS is Windows. getServerByName finds nothing until load has run. Each load adds to the same map,
 * so a repeated server name replaces the earlier record.
 */
package com.syrovia.tms.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

class ServerInfoMap {

	/**
	 * A non-static inner class, so each record is tied to the ServerInfoMap that created it; its
	 * field initializers are the defaults for keys that a file omits.
	 */
	public class Server {
		public String m_type;
		public String m_ip = null;
		public int m_port = 0;
		public int m_socketSoTimeout = 300 * 1000;
		public int m_socketQueue = 2;
		public int m_socketThread = 5;
		public String m_rmiName = null;
	}

	private HashMap<String, Server> m_hmServerMapByName = null;
    /**
     * Null means the flag is not yet computed; SetIsWindowsOS fills it once, and later calls reuse
     * the cached value.
     */
    private static Boolean isWindows = null;
	public void load(File oFile) throws Exception {
		Properties oProperties = new Properties();
		try (FileInputStream is = new FileInputStream(oFile)) {
			oProperties.load(is);
		}
		if (m_hmServerMapByName == null)
			m_hmServerMapByName = new HashMap<String, ServerInfoMap.Server>();
		Enumeration<Object> e = oProperties.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// Only keys ending in ".TYPE" start a record; for "TMSANALYZER.TYPE" the last five
			// characters are removed, giving the name "TMSANALYZER".
			if (key.endsWith(".TYPE") == false)
				continue;
			String serverName = key.substring(0, key.length() - 5);
			Server oServer = new Server();

			String szValue = oProperties.getProperty(serverName + ".TYPE");
			if (szValue == null || szValue.length() <= 0)
				continue;
			oServer.m_type = szValue;

			// An entry without a non-empty PORT is skipped entirely; a non-numeric PORT or socket
			// value throws NumberFormatException and stops the whole load.
			szValue = oProperties.getProperty(serverName + ".PORT");
			if (szValue == null || szValue.length() <= 0)
				continue;
			oServer.m_port = Integer.parseInt(szValue);

			// Unlike the other keys, an empty IP value is stored as an empty string; only an
			// absent key gives 127.0.0.1.
			oServer.m_ip = oProperties.getProperty(serverName + ".IP", "127.0.0.1");

			szValue = oProperties.getProperty(serverName + ".SOCKET.SOTIMEOUT");
			if (szValue != null && szValue.length() > 0)
				oServer.m_socketSoTimeout = Integer.parseInt(szValue);

			szValue = oProperties.getProperty(serverName + ".SOCKET.QUEUE");
			if (szValue != null && szValue.length() > 0)
				oServer.m_socketQueue = Integer.parseInt(szValue);

			szValue = oProperties.getProperty(serverName + ".SOCKET.THREAD");
			if (szValue != null && szValue.length() > 0)
				oServer.m_socketThread = Integer.parseInt(szValue);

			szValue = oProperties.getProperty(serverName + ".RMI.NAME");
			if (szValue != null && szValue.length() > 0)
				oServer.m_rmiName = szValue;
			m_hmServerMapByName.put(serverName, oServer);
		}
	}

	/**
	 * Returns null before any load and for unknown names; names match case-sensitively, as HashMap
	 * keys do.
	 */
	public Server getServerByName(String serverName) {
		if (m_hmServerMapByName == null)
			return null;
		return m_hmServerMapByName.get(serverName);
	}

	public Server[] getServerByType(String serverType) {
		return null;
	}

	public static void displayJVMEnvironment() {

		System.out.println("=============================================");
		System.out.println("java.version=" + System.getProperty("java.version"));
		System.out.println("java.vendor=" + System.getProperty("java.vendor"));
		System.out.println("java.home=" + System.getProperty("java.home"));
		System.out.println("os.name=" + System.getProperty("os.name"));
		// This call only caches the Windows flag; nothing about it is printed.
		ServerInfoMap.SetIsWindowsOS();
		System.out.println("os.arch=" + System.getProperty("os.arch"));
		System.out.println("os.version=" + System.getProperty("os.version"));
		System.out.println("user.name=" + System.getProperty("user.name"));
		System.out.println("user.dir=" + System.getProperty("user.dir"));
		System.out.println("java.class.path=" + System.getProperty("java.class.path"));
		System.out.println("java.library.path=" + System.getProperty("java.library.path"));
		// When the property is absent, the -1 default selects the second message.
		int m_jvmBits = Integer.getInteger("sun.arch.data.model", -1);
		if (m_jvmBits > 0)
			System.out.println("Running a " + m_jvmBits + "-bit JVM.");
		else
			System.out.println("The bit depth of this JVM could not be determined.");

		System.out.println("=============================================");
	}

	private static void SetIsWindowsOS()
	{
		if (ServerInfoMap.isWindows == null)
		{
	        String os = System.getProperty("os.name").toLowerCase();
	        // Matches any os.name containing "win" after lowercasing; for example "Windows 10"
	        // becomes "windows 10" and gives true.
	        if (os.indexOf("win") >= 0)
	        	ServerInfoMap.isWindows = true;
	        else
	        	ServerInfoMap.isWindows = false;
		}//end if
	}

	public static boolean CheckIsWindowsOS()
	{
		if (ServerInfoMap.isWindows == null)
			ServerInfoMap.SetIsWindowsOS();
		return ServerInfoMap.isWindows;
	}
}
