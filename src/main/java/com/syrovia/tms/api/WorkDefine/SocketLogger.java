/*
 * Writes a request or result WorkDataSet as a JSON file under ../logs while a static switch is on.
 * WorkHandle.Excute.Run calls WriterLog with 'I' before running a request and with 'O' after it,
 * and each call first passes through isStartLog, which counts toward a cap that turns the switch
 * off by itself.
 */
package com.syrovia.tms.api.WorkDefine;

import com.syrovia.nrpc.gson.GsonTools;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketLogger {
	
	private static AtomicBoolean isStartLog = new AtomicBoolean(false);
	
	private static AtomicInteger m_logCount = new AtomicInteger(0);
	
	/**
	 * Each check made while the switch is on counts once, and the 1001st check since the last
	 * setStartLog switches logging off, so at most 1000 checks pass per switch-on.
	 */
	public static boolean isStartLog()
	{
		if( isStartLog.get() == false){
			return false;
		}
		if( m_logCount.addAndGet(1) > 1000)
		{
			setStartLog(false);
			return false;
		}
		return true;
	}
	
	/**
	 * The counter is reset first so that switching on again starts a fresh allowance of 1000.
	 */
	public static void setStartLog( boolean isStartLog){
		m_logCount.set(0);		
		SocketLogger.isStartLog.set(isStartLog);
	}
	
	public static void WriterLog( WorkDataSet dataSet, long pid, char InOut) {
		
		if( isStartLog())
		{
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-");
			String timeStr = sdf.format(calendar.getTime());


			String ext = dataSet.getFunctionName();
			// Requests named SocketLogSwitch are never written, though the check above has already
			// used one count.
			if( ext.equals("SocketLogSwitch"))
				return;

			// Any InOut other than 'O' or 'I' leaves the name without a suffix.
			if (InOut == 'O'){
				ext = ext + "-Out.json";
			} else if (InOut == 'I') {
				ext = ext + "-In.json";
			}
			
			String logDir = "../logs";
			File baseDir = new File(logDir).getCanonicalFile();
			// The name is the timestamp prefix, the pid and the suffixed function name, e.g. pid
			// 42 and GeneralSearch with 'I' give "<timestamp>42GeneralSearch-In.json".
			File logFile = new File(baseDir, timeStr + Long.toString(pid) + ext).getCanonicalFile();
			// The canonical path must lie strictly inside ../logs, so a function name whose ".."
			// segments lead out of the directory makes the call return without writing.
			if (!logFile.toPath().startsWith(baseDir.toPath()) || logFile.equals(baseDir))
				return;
			FileUtil.String2File( GsonTools.toJson(dataSet), logFile.getPath(), "UTF-8");
		} catch (Exception e) {
			// Errors are printed and never passed back, so a failed write does not affect the
			// request.
			e.printStackTrace();
		}
		}
	}

	private static int getSocketPort() throws Exception {
		FileInputStream in2dor_conf = new FileInputStream("../conf/in2dor.ini");

		Properties properties = new Properties();

		properties.load(in2dor_conf);

		String szSocketPort = properties.getProperty("SOCKETSERVER.PORT", "10000");

		in2dor_conf.close();
		return Integer.parseInt(szSocketPort);
	}
}
