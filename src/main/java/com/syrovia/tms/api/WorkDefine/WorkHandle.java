/*
 * Sets the contract for request handlers and, in Excute.Run, the single path one request takes: an
 * optional start log, a JSON dump of the request, execution, error logging, a JSON dump of the
 * result and an optional end log with elapsed milliseconds. Function names in BF run on a new
 * thread and all others run on the caller's thread. Names in SF also increase the shared
 * SearchCounter. useLog is one static switch for every run.
 */
package com.syrovia.tms.api.WorkDefine;

import com.syrovia.nrpc.util.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public interface WorkHandle {

	/**
	 * Counts runs of names in SF; Run sets it back to 0 on reaching Long.MAX_VALUE, so the
	 * increment never overflows.
	 */
	public static final AtomicLong SearchCounter = new AtomicLong();
	public static final Set<String> IF = Collections.unmodifiableSet(new HashSet<String>() {
		{
			for (int i = 0; i < Const.IndexFunction.length; i++)
				add(Const.IndexFunction[i]);
		}
	});

	public static final Set<String> BF = Collections.unmodifiableSet(new HashSet<String>() {
		{
			add("processBackup");
			add("processMerge");
			add("processOptimize");
			add("processRecover");
			add("CloneIndex");
			add("ExternExcutable");
		}
	});

	public static final Set<String> SF = Collections.unmodifiableSet(new HashSet<String>() {
		{
			add("GeneralSearch");
			add("GeneralIndexQuery");
			add("NEWCluster");
			add("OwlimOldSearch");
			add("OwlimNewSearch");
			add("NETopicRank");
			add("SubjectSearch");
		}
	});

	public void doExecute(long RequestID, WorkDataSet request, WorkDataSet ResultInfo);

	public void StartLog(long RequestID, String functionName);

	public void ExcuteErrorLog(long RequestID, String errorMessage);

	public void EndLog(long RequestID, long runTime);

	public static class Excute {
		private static boolean useLog = true;

		/**
		 * Stops StartLog and EndLog for all later runs, while the JSON dumps and error logs still
		 * happen.
		 */
		public static void setOmitLog() {
			useLog = false;
		}

		

		public static void Run(final long RequestID, final WorkHandle handle, final WorkDataSet request, final WorkDataSet ResultInfo) {

			if (useLog)
				handle.StartLog(RequestID, request.getFunctionName());
			long RunTime = System.currentTimeMillis();

			// 작업 데이터셋을 TEXT(JSON) 파일로 기록해 둔다.
			SocketLogger.WriterLog(request, RequestID,'I');
			if (isSearchFunction(request.getFunctionName())) {
				if (SearchCounter.get() == Long.MAX_VALUE) {
					SearchCounter.set(0);
				}
				SearchCounter.addAndGet(1);
			}
			final boolean isBackProcess = isBackGroundFunction(request.getFunctionName());
			// On this path ResultInfo gets code 99 before the thread starts, so the caller, the
			// error log and the result dump all see the start notice rather than the work's
			// outcome, and exceptions thrown on that thread are not caught by Run.
			if (isBackProcess) {
				Thread runner = new Thread() {
					@Override
					public void run() {
						handle.doExecute(RequestID, request, ResultInfo);
					}
				};
				ResultInfo.setError(99, request.getFunctionName() + " Start BackGroundProcess");
				runner.start();

			} else {
				try {
					handle.doExecute(RequestID, request, ResultInfo);
				} catch (Throwable e) {
					ResultInfo.setError(-1, LogUtil.getStackTrace(e));
					handle.ExcuteErrorLog(RequestID, LogUtil.getStackTrace(e));
				}
			}
			// Any nonzero code, including 99 and the -1 set above, reaches ExcuteErrorLog, so a
			// caught failure is logged twice.
			if (ResultInfo.getErrorCode() != 0) {
				handle.ExcuteErrorLog(RequestID, ResultInfo.getErorrMessage());
			}

			// 결과 데이터셋을 TEXT(JSON) 파일로 기록해 둔다.
			SocketLogger.WriterLog(ResultInfo, RequestID, 'O');

			if (useLog)
				handle.EndLog(RequestID, System.currentTimeMillis() - RunTime);
		}

		private static boolean isBackGroundFunction(String FunctionName) {
			return BF.contains(FunctionName);
		}

		private static boolean isSearchFunction(String FunctionName) {
			return SF.contains(FunctionName);
		}
	}
}
