/*
 * Regenerates the Korean morph pre-analysis file from the database and can then reload a shared
 * analyzer. doExecute opens a session only when that dictionary is requested and probes the
 * connection first. It then streams rows through a MyBatis result handler into a tab-separated
 * word/morpheme file. The analyzer is static and set through setAnalyzerInstance; if a reload is
 * requested while it is still null, the call ends in the failure branch.
 */
package com.syrovia.tms.server.handler;

import com.syrovia.bigo.utils.Utils;
import com.syrovia.nrpc.AbstractHandler;
import com.syrovia.nrpc.AbstractHandlers;
import com.syrovia.nrpc.AbstractResponser;
import com.syrovia.nrpc.util.LogUtil;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.api.UserDictionary;
import com.syrovia.tms.api.UserDictionaryRequest;
import com.syrovia.tms.server.mybatis.SqlMapper;
import com.syrovia.tms.server.mybatis.vo.VOMorphPreAnalysis;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as "DOWNLOAD_USER_DICTIONARY"; doExecute downloads each requested dictionary that
 * has a download here, reloads the analyzer when asked, and answers true, or a failure when the
 * database can't be read.
 */
public class DownloadUserDictionaryHandler extends AbstractHandler<UserDictionaryRequest, Boolean> {
	static final Logger logger = LoggerFactory.getLogger(DownloadUserDictionaryHandler.class);
	/**
	 * Shared by every instance of the handler and null until setAnalyzerInstance is called.
	 */
	private static TextAnalyzer m_Analyzer = null;
	
	public static void setAnalyzerInstance(TextAnalyzer analyzer){
		m_Analyzer = analyzer;
	}
	
	@Override
	protected void registerHandler(AbstractHandlers handlerInstance) {
		handlerInstance.registerRPCHandler("DOWNLOAD_USER_DICTIONARY", this);
	}

	@Override
	protected void doExecute(UserDictionaryRequest request, AbstractResponser<Boolean> responser) {
		try {
			if (request.dictionaries.contains(UserDictionary.KOREAN_MORPH_PRE_ANALYSIS)) {
				try (SqlSession session = SqlMapper.openSession()) {
					// If this probe throws, the outer catch answers failure -1 before the output
					// file is opened, so the existing file is left untouched.
					session.selectOne(SqlMapper.SELECT_NOW);
					downloadKoreanMorphPreAnalysis(request.reload, session);
				}
			}
			// The reload runs even when no dictionary was requested, so a request can reload the
			// analyzer alone.
			if (request.reload)
				m_Analyzer.ReloadResource();
			responser.onResponse(true);
		} catch (Exception ex) {
			logger.error(LogUtil.getStackTrace(ex));
			responser.onFailure(-1, LogUtil.getStackTrace(ex));
		}
	}


	private void downloadKoreanMorphPreAnalysis(boolean reload, SqlSession session) {
		// Resolved against the working directory; FileOutputStream truncates any existing file, so
		// rows already written stay as a partial file if the scan stops.
		File file = new File("../data/korean/preanalysis.txt");
		// Only the first row for each word is kept; a later row with the same word is dropped even
		// if its morpheme differs.
		final Set<String> is_exists = new HashSet<>(); 
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
			session.select("SELECT_MORPH_PRE_ANALYSIS", null,
					new ResultHandler<VOMorphPreAnalysis>() {
						@Override
						public void handleResult(ResultContext<? extends VOMorphPreAnalysis> context) {
							VOMorphPreAnalysis vo = context.getResultObject();

							// Each output line is word, tab, morpheme, so rows with a blank value
							// or an embedded space in either field are skipped.
							if (Utils.isBlank(vo.word) || vo.word.indexOf(' ') >= 0)
								return;

							if (Utils.isBlank(vo.morpheme) || vo.morpheme.indexOf(' ') >= 0)
								return;
							if(is_exists.contains(vo.word))
								return;
							is_exists.add(vo.word);
							try {
								writer.write(vo.word);
								writer.write("\t");
								writer.write(vo.morpheme);
								writer.write('\n');
							} catch (IOException e) {
								// A write error affects only this row; the scan goes on with the
								// next one.
								e.printStackTrace();
							}

						}
					});
		} catch (IOException ex) {
			// An error opening or closing the file is only logged, so doExecute still answers
			// true.
			logger.error(LogUtil.getStackTrace(ex));
		}
	}

}
