/*
 * Turns text, or an existing Analysis object, into a map of output strings keyed by analysis-type
 * bits. loadServer sets the static analyzer mask and sentence modifier from properties, builds the
 * instance with a Tagger, and starts the MultiAnalyzer only when an NE, DP or SA option is on.
 * getRawStream first stores word-spaced text, then adds Lea JSON for Korean requests, then lets
 * the Tagger fill its own keys, then adds n-grams. Because the mask and modifier are static, a
 * later loadServer call changes them for every existing instance.
 */
package com.syrovia.tms.analysis;

import com.knu.lea.api.MultiAnalyzer;
import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.util.JsonUtil;
import com.syrovia.tms.util.IN2TMSProperties;
import com.syrovia.tms.util.LogUtil;
import com.syrovia.tms3.languageanalyzer.Tagger;
import com.syrovia.tms3.util.TYPE;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextAnalyzer
{
	/**
	 * Created in the constructor and used for word spacing and the tagger's own outputs on each
	 * getRawStream call; set to null by close.
	 */
	private	Tagger tagger 				= null;
	/**
	 * Stays null unless loadServer found an NE, DP or SA option on; getLeaAnalyzedStream then only
	 * logs warnings and adds nothing.
	 */
	private	MultiAnalyzer allTagger		= null;

	/**
	 * Static bit mask shared by every instance and rebuilt on each loadServer call. It uses the NE,
	 * DP and SA bits, and the POS bit is added whenever any of them is set.
	 */
	private	static long loadedAnalyzer 	= 0;
	
	/**
	 * Optional hook built from the analysisModifierClass property; when set and it accepts the
	 * mode, it may rewrite the sentence before analysis and the Analysis after it.
	 */
	private static AnalysisModifier analModifier = null;
	
	/**
	 * Mode here is the loaded-analyzer mask, so the MultiAnalyzer is set up for the analyzers
	 * enabled in the properties plus POS.
	 */
	private void initLeaAnalysis(long Mode, String ResourcePath, int MaxThread) throws Exception
	{
		allTagger = MultiAnalyzer.getInstance(Mode, MaxThread, ResourcePath);
	}

	public	TextAnalyzer(String ConfigFile) throws Exception
	{
		tagger = Tagger.getInstance(ConfigFile);
	}
	/**
	 *	LeaCore 라이브러리의 분석데이터를 Json String으로 변환하여 ResultMap에 담는다.
	 */
	private void getLeaAnalyzedStream(String szSource, Analysis analysis, long Mode, Map<Long, String> ResultMap)
	{
		// Stays null unless the modifier accepts the mode; modifyAnalysis below runs under the
		// same check, so it only reads customParams when they were set.
		CustomAnalysisModifyData customParams = null;
		
		if (analModifier != null && analModifier.checkAccept(Mode))
		{
			customParams = analModifier.modifySentence(allTagger, szSource);
			
			String modifySent = customParams.changedSentence;
			if (modifySent != null) 
			{				
				szSource = modifySent;
			}
		}
		
		// The mode packs language, option and type bits; lang and option are ORed back into each
		// result key.
		long lang = TYPE.getLang(Mode);
		long option = TYPE.getOption(Mode);
		long type = TYPE.getType(Mode);
		
		if (allTagger == null)
		{
			if ((type & TYPE.TYPE_NE_STR) > 0)
				LogUtil.Tms.warn("NETagger was not loaded ... Chececk TMSAnalyzer.ini");
			if ((type & TYPE.TYPE_DP_STR) > 0)
				LogUtil.Tms.warn("DParser was not loaded ... Chececk TMSAnalyzer.ini");
			if ((type & TYPE.TYPE_SA_STR) > 0)
				LogUtil.Tms.warn("SATagger was not loaded ... Chececk TMSAnalyzer.ini");
			return;
		}
		
		// When an Analysis object is passed, the Lea step works on it and the possibly rewritten
		// szSource is not used here.
		Analysis anal;
		if (analysis != null)
			anal = allTagger.getAnalyzedObject(analysis, Mode);
		else
			anal = allTagger.getAnalyzedObject(szSource, Mode);
		if (analModifier != null && analModifier.checkAccept(Mode))
		{
			anal = analModifier.modifyAnalysis(allTagger, anal, customParams.customParams);
		}
		
		// Every requested and loaded bit stores the same JSON under key bit|lang|option, e.g.
		// TYPE_POS_STR | LANG_KOR.
		if ((type & TYPE.TYPE_POS_STR) > 0)
		{
			long key = TYPE.TYPE_POS_STR | lang | option;
			if ((loadedAnalyzer & TYPE.TYPE_POS_STR)>0)
			{
				String JsonStr = JsonUtil.TaggedObjectToJson(anal);
				ResultMap.put(key, JsonStr);
			}
			else LogUtil.Tms.warn("PosTagger was not loaded ... Chececk TMSAnalyzer.ini");
		}
		if ((type & TYPE.TYPE_NE_STR) > 0)
		{
			long key = TYPE.TYPE_NE_STR | lang | option;
			if ((loadedAnalyzer&TYPE.TYPE_NE_STR)>0)
			{
				String JsonStr = JsonUtil.TaggedObjectToJson(anal);
				ResultMap.put(key, JsonStr);
			}
			else LogUtil.Tms.warn("NETagger was not loaded ... Chececk TMSAnalyzer.ini");
		}
		if ((type & TYPE.TYPE_DP_STR) > 0)
		{
			long key = TYPE.TYPE_DP_STR | lang | option;
			if ((loadedAnalyzer&TYPE.TYPE_DP_STR)>0)
			{
				String JsonStr = JsonUtil.TaggedObjectToJson(anal);
				ResultMap.put(key, JsonStr);
			}
			else		
				LogUtil.Tms.warn("DParser was not loaded ... Chececk TMSAnalyzer.ini");
		}
		if ((type & TYPE.TYPE_SA_STR) > 0)
		{
			long key = TYPE.TYPE_SA_STR | lang | option;
			if ((loadedAnalyzer&TYPE.TYPE_SA_STR)>0)
			{
				String JsonStr = JsonUtil.TaggedObjectToJson(anal);
				ResultMap.put(key, JsonStr);
			}
			else LogUtil.Tms.warn("SATagger was not loaded ... Chececk TMSAnalyzer.ini");
		}
	}
	
	/**
	 * Skips each analyzer that is null, as after close or when Lea was never started.
	 */
	public void	ReloadResource()
	{
		if (tagger != null)
			tagger.ReloadResource();
		if (allTagger != null)
			allTagger.ReloadResource();
	}
	
	public	Map<Long, String>	getRawStream(Analysis analysis, long AnalyzeMode)
	{
		return	getRawStream(null, analysis, AnalyzeMode);
	}

	public	Map<Long, String>	getRawStream(String szSource, long AnalyzeMode)
	{
		return	getRawStream(szSource, null, AnalyzeMode);
	}

	/**
	 * Returns an empty map, not null, when there is neither text nor an Analysis. Example: mode
	 * LANG_KOR | TYPE_POS_STR | TYPE_BIGRAM yields a POS JSON entry under TYPE_POS_STR | LANG_KOR,
	 * a TYPE_BIGRAM entry, and whatever the tagger adds.
	 */
	private	Map<Long, String>	getRawStream(String szSource, Analysis analysis, long AnalyzeMode)
	{
		Map<Long, String>	rs = new HashMap<Long, String> ();
		if ( (szSource == null || szSource.length() == 0) && analysis == null)		
			return rs;
			
		long type = TYPE.getType(AnalyzeMode);
		
		// A non-null word-spaced string is stored under TYPE_COVSTR and replaces the source for
		// every later step.
		String	covStr = tagger.getWordSpacedString(szSource, AnalyzeMode);
		if ( covStr != null) 
		{
			rs.put(TYPE.TYPE_COVSTR, covStr);
			szSource	= covStr;
		}

		// Lea analysis runs only for LANG_KOR alone and only if one of the four analyzer bits is
		// requested.
		if ( TYPE.getLang(AnalyzeMode) == TYPE.LANG_KOR )
		{
			if ( (type & TYPE.TYPE_POS_STR) > 0 		||
				(type & TYPE.TYPE_NE_STR) > 0  	||
				 (type & TYPE.TYPE_DP_STR) > 0  		||
				 (type & TYPE.TYPE_SA_STR) > 0  		
				 )
			{
				getLeaAnalyzedStream(szSource, analysis, AnalyzeMode, rs);
			}
		}
		
		// The tagger writes into the same map; n-gram keys are the bare bit with no lang part. Both
		// unigram bits give unigrams, and both trigram bits give trigrams.
		tagger.getRawStream(szSource, AnalyzeMode, rs);
		// The n-gram steps read szSource after word spacing, so they see the spaced text whenever
		// covStr was returned.
		if ( (type & TYPE.TYPE_BIGRAM) > 0 )
			rs.put(TYPE.TYPE_BIGRAM, Ngrammer.bigram(szSource));
		if ( (type & TYPE.TYPE_ST_BIGRAM) > 0 )
			rs.put(TYPE.TYPE_ST_BIGRAM, Ngrammer.bigramEx(szSource));
		if ( (type & TYPE.TYPE_UNIGRAM) > 0 )
			rs.put(TYPE.TYPE_UNIGRAM, Ngrammer.unigram(szSource));
		if ( (type & TYPE.TYPE_ST_UNIGRAM) > 0 )
			rs.put(TYPE.TYPE_ST_UNIGRAM, Ngrammer.unigram(szSource));
		if ( (type & TYPE.TYPE_TRIGRAM) > 0 )
			rs.put(TYPE.TYPE_TRIGRAM, Ngrammer.trigram(szSource));
		if ( (type & TYPE.TYPE_ST_TRIGRAM) > 0 )
			rs.put(TYPE.TYPE_ST_TRIGRAM, Ngrammer.trigram(szSource));
		return	rs;
	}

	/**
	 * Resets the static mask, then sets NE, DP and SA from the properties. Example: only m_LeaNE
	 * true gives mask NE|POS, a new modifier and a MultiAnalyzer built with that mask; all three
	 * false gives mask 0, no MultiAnalyzer, and leaves analModifier as it was.
	 */
	public static TextAnalyzer loadServer(IN2TMSProperties prop) throws Exception
	{
		// Logging is set up first so the JVM dump and any later warnings go to the configured log.
		LogUtil.init("../conf/in2tms.log4j.properties", "com.syrovia.dor.tms");
		displayJVMEnvironment();
		
		boolean NeUse = prop.m_LeaNE;
		boolean DpUse = prop.m_LeaDP;
		boolean SaUse = prop.m_LeaSA;
		
		loadedAnalyzer = 0;
		if (NeUse) 
			loadedAnalyzer |= TYPE.TYPE_NE_STR;
		if (DpUse)
			loadedAnalyzer |= TYPE.TYPE_DP_STR;
		if (SaUse)
			loadedAnalyzer |= TYPE.TYPE_SA_STR;
		
		// The Tagger is built from the TMS3 config path whatever the Lea options are.
		TextAnalyzer analyzer = new TextAnalyzer(prop.m_szTms3ConfPath);
		
		if (loadedAnalyzer > 0)
		{
			loadedAnalyzer |= TYPE.TYPE_POS_STR;
			
			// The modifier is created before the MultiAnalyzer starts; a null result means no hook
			// is applied.
			analModifier = createCustomRunner(prop.analysisModifierClass);
			
			analyzer.initLeaAnalysis(loadedAnalyzer, prop.m_szLeaDicPath, prop.m_LeaThreadCount);
		}
		
		return analyzer;
	}
	
	/**
	 * Expects a comma-separated string, class name first, then parameters, each trimmed. Example:
	 * "a.B, x , y" loads class a.B through its public List constructor with [x, y]. Null or empty
	 * input, a class that is not an AnalysisModifier, or any exception gives null; exception
	 * messages go to standard output.
	 */
	private static AnalysisModifier createCustomRunner(String infos)
	{
		try
		{
			if (infos == null || infos.length() == 0) 
				return null;
			
			String[] sp = infos.split("\\,");
			String className = sp[0].trim();
			
			List<String> params = new ArrayList<String>();			
			for(int i=1; i<sp.length; i++)
			{
				params.add(sp[i].trim());
			}
			
			Class<?> clsObject = Class.forName(className);
			Constructor<?> ct = clsObject.getConstructor(new Class[]{List.class} );
			if (!(ct.newInstance(params) instanceof AnalysisModifier)) return null;
			
			AnalysisModifier instance = (AnalysisModifier) ct.newInstance(params);
			instance.init();
			
			return instance;
						
		}
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
			return null;
		}
	}

	/**
	 * Logs Java, OS, user and path properties between separator lines; sun.arch.data.model falls
	 * back to -1 when absent or not an integer, which leads to the undetermined message.
	 */
	private static void displayJVMEnvironment()
	{
		LogUtil.Tms.info("=============================================");
		LogUtil.Tms.info("java.version={}",		System.getProperty("java.version"));
		LogUtil.Tms.info("java.vendor={}",		System.getProperty("java.vendor"));
		LogUtil.Tms.info("java.home={}",		System.getProperty("java.home"));
		LogUtil.Tms.info("os.name={}",			System.getProperty("os.name"));
		LogUtil.Tms.info("os.arch={}",			System.getProperty("os.arch"));
		LogUtil.Tms.info("os.version={}",		System.getProperty("os.version"));
		LogUtil.Tms.info("user.name={}",		System.getProperty("user.name"));
		LogUtil.Tms.info("user.dir={}",			System.getProperty("user.dir"));
		LogUtil.Tms.info("java.class.path={}",	System.getProperty("java.class.path"));
		LogUtil.Tms.info("java.library.path={}",System.getProperty("java.library.path"));
		int m_jvmBits = Integer.getInteger("sun.arch.data.model", -1);
		if (0 < m_jvmBits)
		{
			LogUtil.Tms.info("Running a {}-bit JVM.", m_jvmBits);
		}
		else
		{
			LogUtil.Tms.info("The bit depth of this JVM could not be determined.");
		}
		LogUtil.Tms.info("=============================================");
	}
	
	/**
	 * Closes the MultiAnalyzer before the Tagger and nulls both; a second call finds both fields
	 * null and does nothing.
	 */
	public synchronized void close()
	{
		if (allTagger != null)
		{
			allTagger.close();
			allTagger = null;
		}
		
		if (tagger != null)
		{
			tagger.close();
			tagger = null;
		}
	}
		
	
}
