/*
 * Holds the shared text-analysis resources for the process. loadXMLProp reads an XML property file
 * into the public path and option fields, and loadDics then reads each named dictionary file into
 * the private sets and maps returned by the getters. load runs these two steps in that order,
 * which matters because the loaders take their paths, the ignore-case flag, the default weight and
 * the pattern class name from the parsed fields. Each loader builds a new collection and assigns
 * it to its field in a finally block. Several loaders also pass their results to
 * SimilarNounDetector.
 */
package com.syrovia.tms3.util;

import com.syrovia.tms.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Singleton: the constructor is private, and getInstance creates the one instance on first use.
 */
public class ResourceManager {

	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls still produce
	 * a single instance.
	 */
	private static ResourceManager resourceManager = null;

	/**
	 * Set before parsing starts, so it names the file even when the parse fails.
	 */
	private String resXMLPropFile;

	public String strKorChunkRuleFile;
	public String strLMKChunkRuleFile;

	public String strStopwordFile;
	public String strUserStopWordFile;

	public String strCoreKeywordFile;
	public String strUnRelationFile;
	public String strReplaceFile;
	public String strKorEngDicPath;

	public String strKorDicPath;
	public String strJpnDicPath;
	public String strEngDicPath;
	public String strChineseDicPath;
	
	public String strWordSpaceModelPath;

	public  String strChunkStopDicFile;
	public String strNcDicFile;
	public  String strSynonymsFile;
	public  String strSearchSynonymsFile;
	
	public String strDefaultLocale;
	/**
	 * These initial values hold until loadXMLProp runs; it overwrites the three boolean flags
	 * whether or not their elements are present.
	 */
	public boolean useLanguageDetector = false;
	/**
	 * Used for core keyword lines with no weight or an unparseable ':' weight; loadXMLProp can
	 * replace it.
	 */
	public double dblDefaultCoreWeight = 10;
	public boolean isIgnoreCaseStopwords = true;
	public boolean useDebugMode = false;
	/**
	 * Stays 4 unless the dictionary path element has a THREAD attribute.
	 */
	public int KorThreadCount=4;
	public int JpnThreadCount=4;
	/**
	 * When null, loadDics skips reflection and keeps the default pattern checker.
	 */
	public String strUserStopWordPatternClassName = null;
	private Set<String> stopwords = new HashSet<String>();
	/**
	 * Keys are lower-cased keyword variants mapped to a weight; coreKeywordRep maps the same
	 * variants to an underscore-joined representative in the original case.
	 */
	private Map<String, Double> coreKeyword = new HashMap<String, Double>();
	private Map<String, String> coreKeywordRep = new HashMap<String, String>();
	/**
	 * Individual words taken from core keywords, split on '#', '_' or space, in their original
	 * case.
	 */
	private Set<String> singleFromCoreKeyword = new HashSet<String>();
	/**
	 * Filled by loadUnRelationWord: each key maps to the comma-separated values that follow its
	 * tab.
	 */
	private Map<String, Set<String>> unRelationWord = new HashMap<String, Set<String>>();
	private Map<String, String> replace = new HashMap<String, String>();
	private Map<String, Set<String>> synonyms = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> searchSynonyms = new HashMap<String, Set<String>>();
	private Set<String> ncDic = new HashSet<String>();
	private Set<String> stopchunks = new HashSet<String>();
	private UserStopWordPattern patternStopwordChecker = new UserStopWordPattern();
	/**
	 * loadXMLProp appends to this list and never clears it, so a second call adds the tags again.
	 */
	private List<String> NeTagInstance = new ArrayList<>();
	/**
	 * Stays null until loadKorEngDic runs with a non-empty path.
	 */
	private Map<String, List<String>> engkorDic = null;
	
	/**
	 * Returns the instance without loading anything; callers must still call load before the
	 * getters return filled collections.
	 */
	public static synchronized ResourceManager getInstance() {
		if (resourceManager == null) {
			resourceManager = new ResourceManager();
		}
		return resourceManager;
	}

	private ResourceManager() {}
	
	/**
	 * The order is required: loadDics reads the paths and options that loadXMLProp sets.
	 */
	public void load(String XmlPropFile) {
		this.loadXMLProp(XmlPropFile);
		this.loadDics();
	}

	public void loadDics() {
		
		// The named class must have a public no-argument constructor and be a UserStopWordPattern.
		// Any failure, such as a missing class or a failed cast, is printed, and the default
		// checker is restored.
		if (strUserStopWordPatternClassName != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<?> c = Class.forName(strUserStopWordPatternClassName);
				Constructor<?> con = c.getConstructor();
				patternStopwordChecker = (UserStopWordPattern) con.newInstance();
				System.out.println("loaded UserPatternStopWordClass : "
										+ strUserStopWordPatternClassName);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("It can't be loaded a "
										+ strUserStopWordPatternClassName);
				patternStopwordChecker = new UserStopWordPattern();
			}
		}
		// Both files go into one set; a null or empty path is skipped.
		this.loadStopWord(	new String[] { strStopwordFile,strUserStopWordFile });

		this.loadCoreKeyword(strCoreKeywordFile);
		this.loadUnRelationWord(strUnRelationFile);
		this.loadReplaceWord(strReplaceFile);

		this.loadNCDic(strNcDicFile);
		this.loadStopChunk(strChunkStopDicFile);
		
		this.loadKorEngDic(strKorEngDicPath);
		// The same loader fills two fields. The flag picks the target field and whether
		// SimilarNounDetector receives the map.
		this.loadSynonymsDic(strSynonymsFile, false);
		this.loadSynonymsDic(strSearchSynonymsFile, true);
	}

	public void loadXMLProp(String resXMLPropFileName) {
		try {
			resXMLPropFile = resXMLPropFileName;
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = builder.build(new File(resXMLPropFile));
			Element root = doc.getRootElement();
			
			strDefaultLocale 		= root.getChildTextTrim("DEFAULT_LANG");
			useLanguageDetector 	= Boolean.parseBoolean(root.getChildTextTrim("USE_LANGAGE_DETECTOR"));
			// Boolean.parseBoolean returns false for a missing element, so an absent
			// IGNORE_CASE_STOPWORDS sets the flag to false, not its initial true.
			isIgnoreCaseStopwords 	= Boolean.parseBoolean(root.getChildTextTrim("IGNORE_CASE_STOPWORDS"));

			useDebugMode = Boolean.parseBoolean(root.getChildTextTrim("CLUSTER_DEBUG"));
			// Passed to the detector before any dictionary loads, so detector output during
			// loading follows this setting.
			SimilarNounDetector.setDebugMode(useDebugMode);

			// A missing or non-numeric CORE_KEYWORD_DEFAULT_WEIGHT keeps the current weight.
			try {
				dblDefaultCoreWeight = Double.parseDouble(root.getChildTextTrim("CORE_KEYWORD_DEFAULT_WEIGHT"));
			} catch (NullPointerException | NumberFormatException e) {
				LogUtil.Tms.warn("CORE_KEYWORD_DEFAULT_WEIGHT error: {}", e.toString());
			}

			strKorChunkRuleFile	 = root.getChildTextTrim("KOR_CHUNK_RULE");
			strLMKChunkRuleFile	 = root.getChildTextTrim("LMK_CHUNK_RULE");			
			strStopwordFile		 = root.getChildTextTrim("STOPWORDS_FILE");
			
			strUserStopWordFile = root.getChildTextTrim("USER_STOPWORDS_FILE");
			strUserStopWordPatternClassName = root.getChildTextTrim("USER_STOPWORD_PATTERN_CLASSNAME");
			strCoreKeywordFile	= root.getChildTextTrim("CORE_KEYWORD_FILE");
			strUnRelationFile 	= root.getChildTextTrim("UNRELATION_KEYWORD_FILE");
			strReplaceFile 		= root.getChildTextTrim("REPLACE_KEYWORD_FILE");
			
			strChunkStopDicFile =  root.getChildTextTrim("CHUNK_STOPWORD");
			strKorEngDicPath	= root.getChildTextTrim("KOR_ENG_DIC");
			strWordSpaceModelPath= root.getChildTextTrim("WORD_SPACE_MODEL");
			strSynonymsFile		= root.getChildTextTrim("SYNONYMS_FILE");
			strSearchSynonymsFile= root.getChildTextTrim("SEARCH_SYNONYMS_FILE");
	
			String tStr = root.getChildTextTrim("NE_TAG_INSTANCE");
			if (tStr != null) {
				// Splits on '/': "PER/LOC" adds "PER" and "LOC". String.split drops trailing empty
				// strings, so a trailing slash adds nothing.
				String[] sp = tStr.split("\\/");
				for (int i = 0; i < sp.length; i++) {
					this.NeTagInstance.add(sp[i]);
				}
			}
			strNcDicFile = root.getChildTextTrim("NC_DIC_FILE");
			strKorDicPath = root.getChildTextTrim("KOR_DIC_PATH");
			
			strJpnDicPath = root.getChildTextTrim("JPN_DIC_PATH");
			strEngDicPath = root.getChildTextTrim("ENG_DIC_PATH");
			strChineseDicPath = root.getChildTextTrim("CHI_DIC_PATH");
			Element elem = root.getChild("KOR_DIC_PATH");
			// an optional THREAD attribute on the dictionary path overrides the thread count
			if (elem != null) {

				String threadcnt = elem.getAttributeValue("THREAD");

				if (threadcnt != null) {
					// A non-numeric THREAD value throws here. The outer catch logs it and skips
					// the Japanese thread count, while every field assigned earlier keeps its new
					// value.
					this.KorThreadCount = Integer.parseInt(threadcnt);
				}
			}
			
			elem = root.getChild("JPN_DIC_PATH");
			if (elem != null) {
				
				String threadcnt = elem.getAttributeValue("THREAD");

				if (threadcnt != null) {
					this.JpnThreadCount = Integer.parseInt(threadcnt);
				}
			}

		} 
		catch (Exception e) {
			// After any failure, such as an unreadable file or a bad number, the fields not yet
			// reached keep their earlier values, and loadDics still runs with them.
			LogUtil.Tms.error(LogUtil.getTrace(e));
		}
	}

	/**
	 * This getter and the ones below return the live fields, so changes made by a caller affect
	 * the shared instance, and a later reload swaps in new objects.
	 */
	public Map<String, String> getReplaceDic(){
		return this.replace;
	}
	
	public Set<String> getResourceStopwords(){
		return this.stopwords;
	}

	public Map<String, Set<String>> getSynonymsWords(){	
		return this.synonyms;
	}
	
	public Map<String, Set<String>> getSearchSynonymsWords(){	
		return this.searchSynonyms;
	}
	
	public UserStopWordPattern getUserStopWordPatternObject() {
		return patternStopwordChecker;
	}

	public Set<String> getSingleFromCoreKeyword() {
		return singleFromCoreKeyword;
	}

	public Map<String, Double> getResourceCoreKeyword(){
		return this.coreKeyword;
	}

	public Map<String, String> getResourceCoreKeywordRep(){
		return this.coreKeywordRep;
	}
	
	public Set<String> getResourceNcDic(){	
		return this.ncDic;
	}
	
	public Set<String> getResourceChunkStopDic(){
		return this.stopchunks;
	}

	public Map<String, Set<String>> getResourceUnRelationWord(){
		return this.unRelationWord;
	}

	public List<String> getNeTagInstance(){
		return this.NeTagInstance;
	}
	
	/**
	 * Returns null if no Korean-English dictionary path was ever loaded.
	 */
	public Map<String, List<String>> getKorEngDic(){
		return this.engkorDic;
	}
	
	private void loadStopWord(String[] filename) {

		// One set is shared across files, so the entries of the second file are added to those of
		// the first.
		Set<String> t_stopwords = new HashSet<String>();
		for (int i = 0; i < filename.length; i++) {
			if (filename[i] == null || filename[i].length() == 0)
				continue;
			LogUtil.Tms.info( "Loading stopwords from {}", filename[i]);

			try {
				File sFile = new File(filename[i]);
				if (!sFile.exists()) {
					LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());

				} else {
					BufferedReader breader = new BufferedReader(
							new InputStreamReader(new FileInputStream(
									filename[i]), "UTF-8"));
					String strLine = null;
					strLine = breader.readLine(); // 첫line은 정보 행이므로
					while ((strLine = breader.readLine()) != null) {
						// Lower-casing happens before trim, and a blank line adds an empty string
						// to the set.
						if (this.isIgnoreCaseStopwords)
							t_stopwords.add(strLine.toLowerCase().trim());
						else
							t_stopwords.add(strLine.trim());
					}
					breader.close();
					LogUtil.Tms.info("Stopwords loaded...");
				}
			} catch (Exception e) {
				LogUtil.Tms.error(LogUtil.getTrace(e));
			}
			finally {
				// Runs once per non-skipped file, so the field ends up holding everything read so
				// far. If both paths are null or empty, the loop never assigns and the old set
				// stays.
				stopwords = t_stopwords;
			}
		}
	}

	private void loadCoreKeyword(String filename) {

		if (filename == null || filename.length() == 0)
			return;

		LogUtil.Tms.info("Loading Core Keyword from {}",filename);

		// Built in temporaries and published together in the finally block; a missing file
		// publishes three empty collections.
		Map<String, Double> t_coreKeyword = new HashMap<String, Double>();
		Map<String, String> t_coreKeywordRep = new HashMap<String, String>();
		Set<String> t_singleFromCoreKeyword = new HashSet<String>();
		BufferedReader breader = null;

		try {
			File sFile = new File(filename);
			if (!sFile.exists()) {
	
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());

			} else {
				breader = new BufferedReader(
						new InputStreamReader(new FileInputStream(filename),
								"UTF-8"));
				String strLine = null;

				while ((strLine = breader.readLine()) != null) {

					String coreKey = strLine.trim();
					// After trimming, a line that starts with '#' is a comment. A '#' further
					// inside the line joins the words of one keyword.
					if (coreKey.indexOf("#") == 0)
						continue;

					// Three line formats: "key^weight", "key:weight", or a bare key with the
					// default weight. Because idx must be greater than zero, a separator in the
					// first position does not count as one.
					int idx = coreKey.lastIndexOf("^");
					if (idx > 0) {
						coreKey = strLine.trim().substring(0, idx);
						// A bad number after '^' throws out of the read loop. The outer catch ends
						// the file, and the lines read before it are still published.
						double weight = Double.parseDouble(strLine.trim().substring(idx + 1));

						// Example "Big Data^5": the singles are "Big" and "Data", and rep is
						// "Big_Data". coreKeyword gets "big_data" and "big data" set to 5, and
						// coreKeywordRep maps "big_data" and "bigdata" to "Big_Data".
						String[] singles = coreKey.split("#|_| ");
						for (String single : singles) {
							t_singleFromCoreKeyword.add(single);
						}

						String rep = coreKey.replaceAll("#", "_").replace(" ", "_");
						// Example "Deep#Learning": "deeplearning" and "deep_learning" each get the
						// weight, and both map to "Deep_Learning", as does the '_'-stripped form.
						if (coreKey.indexOf("#") > -1) {
							String coreKey1 = coreKey.replaceAll("#", "");
							t_coreKeyword.put(coreKey1.toLowerCase(), weight);
							String coreKey2 = coreKey.replaceAll("#", "_");
							t_coreKeyword.put(coreKey2.toLowerCase(), weight);
							t_coreKeywordRep.put(coreKey2.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(), rep);
						}
						if (coreKey.indexOf(" ") > -1) {
							String coreKey1 = coreKey.replaceAll(" ", "_");
							t_coreKeyword.put(coreKey1.toLowerCase(), weight);
							t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(),rep);
						}

						t_coreKeyword.put(coreKey.toLowerCase(), weight);

						// Adds a lower-case lookup only when rep has upper-case letters; otherwise
						// the earlier puts already cover it.
						if (!(rep.toLowerCase().equals(rep))) {
							t_coreKeywordRep.put(rep.toLowerCase(), rep);
						}
						continue;
					}

					idx = coreKey.lastIndexOf(":");
					double weight = dblDefaultCoreWeight;
					if (idx > 0) {
						// If the text after ':' is not a number, the key keeps the whole line:
						// "ratio:high" becomes the key "ratio:high" with the default weight.
						boolean hasNumberError = false;
						try {
							weight = Double.parseDouble(strLine.trim().substring(idx + 1));
						} catch (NumberFormatException nfe) {
							hasNumberError = true;
						}
						if (!hasNumberError)
							coreKey = strLine.trim().substring(0, idx);
						String[] singles = coreKey.split("#|_| ");
						for (String single : singles) {
							t_singleFromCoreKeyword.add(single);
						}

						String rep = coreKey.replaceAll("#", "_").replace(" ", "_");
						if (coreKey.indexOf("#") > -1) {
							String coreKey1 = coreKey.replaceAll("#", "");
							// Unlike the '^' branch, this one also records the joined form without
							// '#' as a single word.
							t_singleFromCoreKeyword.add(coreKey1.toLowerCase());
							t_coreKeyword.put(coreKey1.toLowerCase(), weight);
							String coreKey2 = coreKey.replaceAll("#", "_");
							t_coreKeyword.put(coreKey2.toLowerCase(), weight);
							t_coreKeywordRep.put(coreKey2.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(), rep);
						}
						if (coreKey.indexOf(" ") > -1) {
							String coreKey1 = coreKey.replaceAll(" ", "_");
							t_coreKeyword.put(coreKey1.toLowerCase(), weight);
							t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
							t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(),rep);
						}

						t_coreKeyword.put(coreKey.toLowerCase(), weight);

						if (!(rep.toLowerCase().equals(rep))) {
							t_coreKeywordRep.put(rep.toLowerCase(), rep);
						}
						continue;
					}
					// no weight given: use the default weight
					String[] singles = coreKey.split("#|_| ");
					for (String single : singles) {
						t_singleFromCoreKeyword.add(single);
					}
					// A blank line reaches this branch as an empty key, so "" gets the default
					// weight and is added as a single word.
					String rep = coreKey.replaceAll("#", "_").replace(" ", "_");
					if (coreKey.indexOf("#") > -1) {
						String coreKey1 = coreKey.replaceAll("#", "");
						t_singleFromCoreKeyword.add(coreKey1.toLowerCase());
						t_coreKeyword.put(coreKey1.toLowerCase(), dblDefaultCoreWeight);
						String coreKey2 = coreKey.replaceAll("#", "_");
						t_coreKeyword.put(coreKey2.toLowerCase(), dblDefaultCoreWeight);
						t_coreKeywordRep.put(coreKey2.toLowerCase(), rep);
						t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
						t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(),rep);
					}
					if (coreKey.indexOf(" ") > -1) {
						String coreKey1 = coreKey.replaceAll(" ", "_");
						t_coreKeyword.put(coreKey1.toLowerCase(), dblDefaultCoreWeight);
						t_coreKeywordRep.put(coreKey1.toLowerCase(), rep);
						t_coreKeywordRep.put(coreKey1.replaceAll("_", "").toLowerCase(), rep);
					}

					t_coreKeyword.put(coreKey.toLowerCase(), dblDefaultCoreWeight);
					if (!(rep.toLowerCase().equals(rep))) {
						t_coreKeywordRep.put(rep.toLowerCase(), rep);
					}

				} // while end
				LogUtil.Tms.info("Core Keyword loaded...");
				if (useDebugMode)
					LogUtil.Tms.info("{}",t_coreKeyword);
			}
		} catch (Exception e) {
			LogUtil.Tms.error(LogUtil.getTrace(e));
		}
		finally

		{
			// Also runs after an exception, so whatever was parsed before the failure replaces the
			// old maps.
			coreKeyword = t_coreKeyword;
			coreKeywordRep = t_coreKeywordRep;
			singleFromCoreKeyword = t_singleFromCoreKeyword;
			try {
				if (breader != null)
					breader.close();
			} catch (IOException e) {
				LogUtil.Tms.error(LogUtil.getTrace(e));
			}
		}
	}

	private void loadUnRelationWord(String filename) {

		if (filename == null || filename.length() == 0)
			return;

		LogUtil.Tms.info("Loading Unrelation Keyword from {}",filename);

		Map<String, Set<String>> t_unRelationWord = new HashMap<String, Set<String>>();

		try {
			File sFile = new File(filename);
			if (!sFile.exists()) {
				// A missing file is logged at info level, and the finally block then publishes an
				// empty map.
				LogUtil.Tms.info("File Not Found:{}",sFile.getCanonicalPath());
			} else {
				BufferedReader breader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
				String strLine = null;
				while ((strLine = breader.readLine()) != null) {
					// A tab is required after at least one key character; other lines are skipped.
					int sep = strLine.indexOf("\t");
					String key = null;
					String values = null;
					if (sep > 0) {
						key = strLine.substring(0, sep);
						// The value text keeps the leading tab, which the per-value trim removes.
						// "apple\tpie, juice" gives "apple" mapped to {"pie","juice"}; the key is
						// not trimmed.
						values = strLine.substring(sep);
						String[] unwantedValues = values.split(",");
						if (values != null && unwantedValues.length > 0) {
							Set<String> wanted = new HashSet<String>();
							for (int i = 0; i < unwantedValues.length; i++) {
								String value = unwantedValues[i].trim();
								if(value.length()>0)
									wanted.add(value);
							}
							// A repeated key replaces the earlier set. A line holding only commas
							// after the tab still stores an empty set.
							t_unRelationWord.put(key, wanted);
						}
					}
				}
				breader.close();
				LogUtil.Tms.info("Unrelation Keyword loaded...:{}" , t_unRelationWord.size());
			}
		} catch (Exception e) {
			LogUtil.Tms.error(LogUtil.getTrace(e));
		}
		finally {
			unRelationWord = t_unRelationWord;
		}
	}

	private void loadSynonymsDic(String filename, boolean search) {
		
		if (filename == null || filename.length() == 0)
			return;

		LogUtil.Tms.info("Loading synonyms Keyword from {}",filename);

		Map<String, Set<String>> t_synonyms = new HashMap<String, Set<String>>();

		try {
			File sFile = new File(filename);
			if (!sFile.exists()) {
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());
			} else {
				BufferedReader breader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
				String strLine = null;
				// The first line is read and dropped as a header before the entries begin.
				strLine=breader.readLine();
				while ((strLine = breader.readLine()) != null) {
					int sep = strLine.indexOf("\t");
					String key = null;
					String values = null;
					if (sep > 0) {
						key = strLine.substring(0, sep);
						values = strLine.substring(sep);
						String[] unwantedValues = values.split(",");
						if (values != null && unwantedValues.length > 0) {
							Set<String> wanted = new HashSet<String>();
							for (int i = 0; i < unwantedValues.length; i++) {
								String value = unwantedValues[i].trim();
								if(value.length()>0)
									wanted.add(value);
							}
							// As with the unrelation file, a repeated key keeps only the set from
							// its last line.
							t_synonyms.put(key, wanted);
						}
					}
				}
				breader.close();
				// This is reached only after a full read. On a missing file or an error the
				// detector is not updated, though the field below still is. The search synonyms
				// file fills only its own field.
				if (!search)
					SimilarNounDetector.setSynonymsDic(t_synonyms);
				LogUtil.Tms.info("Synonyms Keyword loaded...");
			}
		} catch (Exception e) {
			LogUtil.Tms.error(LogUtil.getTrace(e));
		}
		finally {
			if (search)
				searchSynonyms = t_synonyms;
			else
				synonyms = t_synonyms;
		}
		
	}
	private void loadReplaceWord(String filename) {

		if (filename == null || filename.length() == 0)
			return;

		LogUtil.Tms.info("Loading Replace Keyword from {}",filename);

		Map<String, String> t_replace = new HashMap<String, String>();

		try {
			File sFile = new File(filename);
			if (!sFile.exists()) {
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());
			} else {
				BufferedReader breader = new BufferedReader(
						new InputStreamReader(new FileInputStream(filename),
								"UTF-8"));
				String cc = null;
				cc = breader.readLine(); // 첫line은 정보 행이므로
				
				while ( (cc = breader.readLine()) != null) {

					// Fields are split on ',', ';' or tab. The first field is the target, and each
					// later field is a variant mapped to it.
					String[] keys = cc.split(",|;|\t");
					if (keys != null && keys.length > 1) {
						String value = keys[0].trim();
						
						// Example "Big Data;big#data,BigData": the target becomes "Big_Data".
						// "big_data", "BigData" and "bigdata" all map to it.
						value = value.replaceAll(" ", "_").replaceAll("#", "_");
						
						for (int i = 1; i < keys.length; i++) {
							String key = keys[i].trim();							
							key = key.replaceAll(" ", "_");
							// A '#' inside a variant becomes '_', and both that form and its
							// lower-case form are stored.
							if(key.indexOf("#")>-1){
								String key1 = key.replaceAll("#", "_");
								if(key1.length() > 0)
									t_replace.put(key1, value);
								String lowerKey1 = key1.toLowerCase();
								if (!(lowerKey1.equals(key1)) && lowerKey1.length() > 0)
									t_replace.put(lowerKey1, value);
								
								String key2 = key.replaceAll("#", "_");
								if(key2.length() > 0)
									t_replace.put(key2, value);
								
								String lowerKey2 = key2.toLowerCase();																
								if (!(lowerKey2.equals(key1)) && lowerKey2.length() > 0)
									t_replace.put(lowerKey2, value);
							}
							else{
								// Empty variants, for example from ",,", are skipped. A variant
								// seen on a later line takes the later target.
								if(key.length() > 0)
									t_replace.put(key, value);
								String lowerKey = key.toLowerCase();																
								if (!(lowerKey.equals(key)) && lowerKey.length() > 0)
									t_replace.put(lowerKey, value);								
							}							
						}
					}
				}
				breader.close();

				LogUtil.Tms.info("loadReplaceWord loaded...{} entries ",t_replace.size());

			}
		} catch (Exception e) {
			LogUtil.Tms.error(LogUtil.getTrace(e));

		} finally {
			// Published even after a partial read, so the replacement map holds only the lines
			// before the failure.
			replace = t_replace;
		}
	}
	

	private void loadNCDic(String dicLoc) {
		if (dicLoc == null || dicLoc.length() == 0)
			return;

		Set<String> t_ncDic = new HashSet<String>();
		File sFile = new File(dicLoc);
		try {
			if (!sFile.exists()) {
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());
				// The finally block runs on this return, so a missing file replaces ncDic with an
				// empty set.
				return;
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(dicLoc), "UTF8"));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				// Skips blank lines and lines with ';' after the first character: "word;x" is
				// dropped, but ";note" is kept.
				if (temp.trim().length() <= 0 || temp.trim().indexOf(";") > 0)
					continue;
				t_ncDic.add(temp.trim());
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			ncDic = t_ncDic;
		}
	}
	
	private void loadStopChunk(String dicLoc) {		
		if (dicLoc == null || dicLoc.length() == 0)
			return;

		Set<String> t_stopchunks = new HashSet<String>();
		File sFile = new File(dicLoc);
		try {
			if (!sFile.exists()) {
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());
				return;
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(dicLoc), "UTF8"));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				// Entries are lower-cased before the ';' check, so lookups must use lower case.
				temp = temp.trim().toLowerCase();
				if (temp.length() <= 0 || temp.indexOf(";") > 0)
					continue;
				t_stopchunks.add(temp);
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			stopchunks = t_stopchunks;
		}
	}

	private void loadKorEngDic(String dicLoc) {
		// Taken before the path check, so the printed time covers the whole read.
		long time = System.currentTimeMillis();
		if (dicLoc == null || dicLoc.length() == 0)
			return;

		Map<String, List<String>> dic = new HashMap<String, List<String>>();
		File sFile = new File(dicLoc);
		try {

			if (!sFile.exists()) {
				LogUtil.Tms.warn("File Not Found:{}",sFile.getCanonicalPath());
				// The finally block still runs: an empty map is published to the field and the
				// detector, and size 0 is printed.
				return;
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(dicLoc), "UTF8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				String[] sp = line.split("\t");
				// Only lines with exactly two tab-separated fields count. A repeated key gathers
				// its values in file order: "a\tx" then "a\ty" gives a mapped to [x, y].
				if (sp.length == 2) {
					String key = sp[0].trim();
					String values = sp[1].trim();
					List<String> valuelist = dic.get(key);
					if (valuelist == null) {
						valuelist = new ArrayList<>();
						dic.put(key, valuelist);
					}
					valuelist.add(values);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {			
			engkorDic = dic;
			// The detector receives the same map object that getKorEngDic returns.
			SimilarNounDetector.setengKorDic(engkorDic);
			System.out.println("Load KorEngDic complete size "	+ engkorDic.size()+ " time "+ (System.currentTimeMillis() - time));
		}
	}

}
