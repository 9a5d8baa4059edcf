/*
 * Turns raw text into analysis streams and stores them in a caller-supplied map keyed by the OR of
 * a stream type bit, a language bit and option bits. For each requested language it tags the text
 * through TaggedStringAnalyzer, builds index, all-morpheme and chunk streams sentence by sentence,
 * then derives co-occurrence ranked chunk terms and TextRank features from the chunk or index
 * stream it has just stored. One shared instance is built from an XML config: ResourceManager is
 * loaded first, then the dictionaries, stopword objects and an optional CRF word-spacing model are
 * taken from it. The ranking steps read the chunk stream back from the map, so streaming must run
 * before them for each language.
 */
package com.syrovia.tms3.languageanalyzer;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.util.JsonUtil;
import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms3.common.DocVector;
import com.syrovia.tms3.common.Feature;
import com.syrovia.tms3.languageanalyzer.chinese.ChineseSentence;
import com.syrovia.tms3.languageanalyzer.english.EngSentence;
import com.syrovia.tms3.languageanalyzer.korean.KorSentence;
import com.syrovia.tms3.util.ResourceManager;
import com.syrovia.tms3.util.SimilarNounDetector;
import com.syrovia.tms3.util.TYPE;
import com.syrovia.tms3.util.UserStopWordPattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import kr.ac.knu.crf.CRF;

public class Tagger{
	/**
	 * matches() needs the whole string to be digits, so "2023" is a stopword but "v2" is not.
	 */
	private static final Pattern numPattern = Pattern.compile("[0-9]+");
	/**
	 * Chunks made only of ASCII letters, hyphens and underscores get the FW tag in the Japanese
	 * chunk stream.
	 */
	private static final Pattern ENG = Pattern.compile("([a-zA-Z]|-|_)+");
	/**
	 * Consulted in isStopword before the dictionary lookup.
	 */
	private final UserStopWordPattern PatternStopWordChecker;
	private final TaggedStringAnalyzer tsAnalyzer;
	private final CRF crf;
	private final FeaturesExtractor fe;
	/**
	 * Created on the first getInstance call; later calls return it and ignore their config
	 * argument.
	 */
	private static Tagger instace = null;
	/**
	 * Kept so ReloadResource can load the same config again.
	 */
	private String xmlConfigFileName = null;
	/**
	 * SP separates per-sentence results in the all-morpheme stream; SSP is the chunk line that the
	 * Japanese path turns into a line break.
	 */
	private static final char SP='\u00A4';
	private static final String SSP="\u00A4";
	
	/**
	 * Synchronized so that concurrent first calls build only one Tagger.
	 */
	public static synchronized Tagger getInstance(String xmlConfig) throws Exception{
		if (instace == null)
			instace = new Tagger(xmlConfig);
		return instace;
	}
	
	/**
	 * Only the tagged-string analyzer is closed; the CRF model is left as is.
	 */
	public void close()
	{
		if (tsAnalyzer!=null) tsAnalyzer.close();
	}
	
	/**
	 * The fields set in the constructor are not reassigned here; isStopword and isStopChunk fetch
	 * ResourceManager.getInstance() on each call, so they read its reloaded stopword sets.
	 */
	public void ReloadResource()
	{
		ResourceManager resourceManager = ResourceManager.getInstance();
		resourceManager.load(xmlConfigFileName);
	}
	
	private Tagger(String xmlConfig) throws Exception
	{
		xmlConfigFileName = xmlConfig;
		ResourceManager resourceManager = ResourceManager.getInstance();
		// Must run before the stopword checker, dictionary paths and model path below are read
		// from the manager.
		resourceManager.load(xmlConfig);
		PatternStopWordChecker = resourceManager.getUserStopWordPatternObject();
		fe = FeaturesExtractor.getInstance();
		
		// dictionary paths keyed by language code
		Map<Long,String> Dic = new HashMap<Long, String>();
		String KORDICPATH = resourceManager.strKorDicPath;
		String ENGDICPATH = resourceManager.strEngDicPath;
		String JPNDICPATH = resourceManager.strJpnDicPath;
		
		// A language whose path is null or empty is left out of the map.
		if(KORDICPATH != null && KORDICPATH.length()>0) Dic.put(TYPE.LANG_KOR, KORDICPATH);
		if(JPNDICPATH != null && JPNDICPATH.length()>0) Dic.put(TYPE.LANG_JPN, JPNDICPATH);
		if(ENGDICPATH != null && ENGDICPATH.length()>0) Dic.put(TYPE.LANG_ENG, ENGDICPATH);
		
		if(resourceManager.strChineseDicPath != null && resourceManager.strChineseDicPath.length()>0)	Dic.put(TYPE.LANG_CHI, resourceManager.strChineseDicPath);
		
		this.tsAnalyzer = TaggedStringAnalyzer.getInstance(resourceManager.getResourceStopwords(), Dic, resourceManager.isIgnoreCaseStopwords);
		// Without a model path crf stays null and getWordSpacedString always returns null.
		if (resourceManager.strWordSpaceModelPath != null)
		{
			crf = new CRF();
			crf.load(resourceManager.strWordSpaceModelPath);
		}
		else
			crf = null;
		System.out.println("Tagger initialized...");
	}
	
	public String getWordSpacedString(String szSource, long AnalyzeMode) {
		// Both the Korean bit and TYPE.OPT_WORDSPACE must be set, and a CRF model must be loaded.
		// Otherwise returns null.
		if (crf != null && (AnalyzeMode & TYPE.LANG_KOR) > 0 && (AnalyzeMode & TYPE.OPT_WORDSPACE)>0)
		{
			return crf.getWordSpacedString(szSource);
		}
		return null;
	}

	/**
	 * rs is both input and output: it may already hold Korean POS JSON, and it receives one entry
	 * per produced stream per language. Nothing is stored when Content is null or empty or when
	 * AnalyzeMode carries no type bits.
	 */
	public void getRawStream(String Content, long AnalyzeMode, Map<Long,String> rs){
		String Source = Content;
		if (Source==null || Source.length()==0) return;
		
		long type = TYPE.getType(AnalyzeMode);
		if (type == 0) return;
		
		// summary, summary without stopwords and text rank all need the chunk stream
		if ((type & TYPE.TYPE_TRINDEX)>0 || (type & TYPE.TYPE_TRINDEX_STOP)>0 || (type&TYPE.TYPE_FEATURE)>0)
		{
			// The text-rank and feature steps below read TYPE_CHUNK back from rs, so the chunk
			// stream is forced on.
			AnalyzeMode |= TYPE.TYPE_CHUNK;
		}
		// index without stopwords needs the index stream
		if ((type & TYPE.TYPE_INDEX_STOP)>0) AnalyzeMode |= TYPE.TYPE_INDEX;
		// Type Parsing again...
		type = TYPE.getType(AnalyzeMode);
		
		long mlang = TYPE.getLang(AnalyzeMode);
		
		long option = TYPE.getOption(AnalyzeMode);
		
		List<Long> LangList = new ArrayList<Long>();
		
		// Languages are processed in the order of TYPE.langSource, each one against the same
		// Source text.
		for(TYPE.ResourceLanguage nation: TYPE.langSource)
		{
			if((mlang & nation.CodeNum)>0) LangList.add(nation.CodeNum);
		}
		
		for(Long lang: LangList)
		{
			// Tagged Parsing
			Object taggedString;
			if((TYPE.TYPE_POS_STR & type)>0)
			{
				if ((lang & TYPE.LANG_KOR) > 0)
				{
					// Korean POS JSON that TextAnalyzer already stored is reused.
					String posJson=rs.get(lang | option | TYPE.TYPE_POS_STR);
					if (posJson != null)
					{
						taggedString = JsonUtil.JsonToTaggedObject(posJson);
					}
					else
					{
						taggedString = this.tsAnalyzer.getTaggedString(Source, lang);
						// The Korean analyzer yields an Analysis object, so it is stored as JSON;
						// the other languages yield a String that is stored directly.
						rs.put(lang | option | TYPE.TYPE_POS_STR, JsonUtil.TaggedObjectToJson((Analysis)taggedString));
					}
				}else
				{
					taggedString = this.tsAnalyzer.getTaggedString(Source, lang);
					rs.put(lang | option | TYPE.TYPE_POS_STR, (String)taggedString);
				}
			}
			else
			{
				// Without the POS bit the tagged result is used only for streaming and never
				// stored.
				taggedString=this.tsAnalyzer.getTaggedString(Source, lang);
			}

			// The Japanese streams are built from Source itself, so for Japanese the tagged result
			// is used only when the POS bit asks for it to be stored.
			if ((lang & TYPE.LANG_JPN)>0)
			{
				StreamingDataFromTaggedStringForJPN(rs, Source, lang, type, option);
			}
			else
			{
				StreamingDataFromTaggedString(rs, taggedString, lang, type, option);
			}

			// Read after streaming; stays null when no chunk stream was stored, for example for a
			// language that StreamingDataFromTaggedString has no sentence class for.
			String ChunkString=rs.get(TYPE.TYPE_CHUNK | lang | option);

			if ((type&TYPE.TYPE_TRINDEX)>0 || (type&TYPE.TYPE_TRINDEX_STOP)>0)
			{
				if (ChunkString==null) {}
				else
				{
					Feature[] featureList = TRIndexString(ChunkString);
					StringBuilder featsDocString=new StringBuilder();
					StringBuilder featsDocStringWithStopWord=new StringBuilder();

					for (Feature feat:featureList)
					{
						// The stored weight is the square root of the co-occurrence score, so a
						// score of 9.0 becomes 3.0; "|" is stripped from the term because "|"
						// separates term and weight in the output "term|weight term|weight".
						double weight = Math.sqrt(feat._d);
						String string = feat._string.replaceAll("\\|", "");

						if ((type&TYPE.TYPE_TRINDEX)>0)
							featsDocString.append(string).append("|").append(weight).append(" ");

						// remove stopword
						if ((type&TYPE.TYPE_TRINDEX_STOP)>0 && !trindexStop(string))
							featsDocStringWithStopWord.append(string).append("|").append(weight).append(" ");
					}
					if ((type&TYPE.TYPE_TRINDEX)>0)
						rs.put(TYPE.TYPE_TRINDEX | lang | option, featsDocString.toString().trim());
					if ((type&TYPE.TYPE_TRINDEX_STOP)>0)
						rs.put(TYPE.TYPE_TRINDEX_STOP | lang | option, featsDocStringWithStopWord.toString().trim());
				}
			}

			// Built from the index token stream.
			if ((type&TYPE.TYPE_INDEX_STOP)>0)
				rs.put(TYPE.TYPE_INDEX_STOP | lang | option, indexStop(rs.get(TYPE.TYPE_INDEX | lang | option)));

			if ((type&TYPE.TYPE_FEATURE)>0)
			{
				DocVector result=null;
				// The chunk stream is preferred; the index stream is the fallback, and with
				// neither nothing is stored for TYPE_FEATURE.
				if (ChunkString!=null) result = fe.getTextRankFromLongest(ChunkString,1d);
				else if (rs.get(TYPE.TYPE_INDEX | lang | option)!=null) result = fe.getTextRank(rs.get(TYPE.TYPE_INDEX | lang | option),1d);

				if (result!=null)
				{
					// This local array hides the FeaturesExtractor field of the same name until
					// the block ends.
					Feature fe[] = result.sortByWeight();

			    	StringBuilder buf=new StringBuilder();
			    	for (int i=0;i<fe.length;i++)
			    	{
			    		if (i!=0)
			    		{
			    			buf.append(" ");
			    		}
			    		buf.append(fe[i]._string);
			    		buf.append("|");
			    		buf.append(Double.toString(fe[i]._d));
			    	}
			    	// Stored as space-separated "term|weight" pairs in the order returned by
			    	// sortByWeight.
			    	rs.put(TYPE.TYPE_FEATURE | lang | option, buf.toString());
				}
			}
		}
	}
	/**
	 * Null or empty input counts as a stopword; the rest is lowercased and trimmed before the
	 * shared stopword rules.
	 */
	private boolean trindexStop(String Source)
	{
		if (Source==null || Source.length()==0) return true;
		Source=Source.toLowerCase().trim();

		boolean isStopWord=false;
		if (isStopword(Source)) isStopWord=true;
		if (isStopWord) return true;
		return false;
	}
	/**
	 * Splits on space, newline and carriage return, so line structure is lost; each kept word is
	 * lowercased and followed by one space, leaving a trailing space. Empty fragments from
	 * repeated separators are dropped because isStopword rejects anything shorter than two
	 * characters.
	 */
	private String indexStop(String Source)
	{
		if (Source==null || Source.length()==0) return Source;
		StringBuilder Buf=new StringBuilder();

		String[] sp=Source.split("\\ |\n|\r");
		for (int i=0;i<sp.length;i++)
		{
			boolean isStopWord=false;

			String keyword=sp[i].toLowerCase().trim();
			if (isStopword(keyword)) isStopWord=true;

			if (!isStopWord)
			{
				Buf.append(keyword);
				Buf.append(' ');
			}
		}
		return Buf.toString();
	}
	/**
	 * The index string from the analyzer is stored unchanged; each chunk line is dropped when the
	 * stopword set contains it as written, with no lowercasing, and otherwise tagged by its
	 * script.
	 */
	private void StreamingDataFromTaggedStringForJPN(Map<Long,String> rs,String Source,long lang, long type, long option)
	{
		String chunksString=null;
		if ((type&TYPE.TYPE_INDEX)>0)
		{
			String indexString = this.tsAnalyzer.getAnalyzedString(TYPE.TYPE_INDEX, lang, Source);
			rs.put(TYPE.TYPE_INDEX | lang | option, indexString);
		}
		if ((type&TYPE.TYPE_CHUNK)>0)
		{
			chunksString = this.tsAnalyzer.getAnalyzedString(TYPE.TYPE_CHUNK, lang,Source);
			// StringTokenizer skips empty lines, so blank lines in the analyzer output never reach
			// the tagging below.
			StringTokenizer st = new StringTokenizer(chunksString, "\n");
			StringBuilder buff = new StringBuilder();
			while (st.hasMoreTokens())
			{
				String chunk = st.nextToken();

				if(chunk.equals(SSP)) buff.append('\n');
				else
				//If chunk is not stopword
				if (!ResourceManager.getInstance().getResourceStopwords().contains(chunk)){
					// Checked in order: katakana, CJK, hiragana, ASCII word, then the length-based
					// fallback.
					if (SimilarNounDetector.isKatakana(chunk))
					{
						buff.append(chunk).append("/NC\n");
					}
					else if (SimilarNounDetector.isCJK(chunk))
					{
						// CJK chunks longer than 3 characters are tagged NCU. The fallback below
						// uses a limit of 4.
						if (3 < chunk.length()) {
							buff.append(chunk).append("/NCU\n");
						}
						else
							buff.append(chunk).append("/NC\n");
					}
					else if(SimilarNounDetector.isHiragana(chunk))
					{
						buff.append(chunk).append("/NC\n");
					}
					else if (ENG.matcher(chunk).matches())
					{
						buff.append(chunk).append("/FW\n");
					}
					else if (SimilarNounDetector.isCJK(chunk) && SimilarNounDetector.isHiragana(chunk) && SimilarNounDetector.isKatakana(chunk))
					{
						buff.append(chunk).append("/NC\n");
					}
					else
					{
						// For example "ab12x" (five characters) gets NCU, while "ab1" gets NC.
						if (4 < chunk.length()) {
							buff.append(chunk).append("/NCU\n");
						}
						else
							buff.append(chunk).append("/NC\n");
					}
				}
			}
			// The trim drops the newline after the last tagged chunk.
			chunksString=buff.toString().trim();
			rs.put(TYPE.TYPE_CHUNK | lang | option, chunksString);
		}
	}
	/**
	 * Korean expects an Analysis object and English and Chinese a String; any other language
	 * stores nothing because no sentence class is created.
	 */
	private void StreamingDataFromTaggedString(Map<Long,String> rs,Object taggedString,long lang, long type, long option)
	{
		if (taggedString==null) return;

		SentenceFactory sentences=null;
		if ((lang&TYPE.LANG_KOR)>0) 		sentences=new KorSentence((Analysis)taggedString);
		else if ((lang&TYPE.LANG_ENG)>0) 	sentences=new EngSentence((String)taggedString);
		else if ((lang&TYPE.LANG_CHI)>0) 	sentences=new ChineseSentence((String)taggedString);

		if(sentences==null) return;

		StringBuilder strIndex=new StringBuilder();
		StringBuilder strChunk =new StringBuilder();
		StringBuilder strIndexAll=new StringBuilder();

		List<Sentence> sentenceList = sentences.getSentenceList();
		for(int i=0;i<sentenceList.size();i++)
		{
			Sentence sentence = sentenceList.get(i);
			// RS_TOKEN
			if((type & TYPE.TYPE_INDEX)>0)
			{
				// Index results are joined by newline per sentence, all-morpheme results by SP,
				// and chunk results by newline.
				String idxString = this.tsAnalyzer.getAnalyzedString(TYPE.TYPE_INDEX, sentence);
				if(idxString!=null) strIndex.append(idxString).append('\n');
			}
			// RS_TOKEN_ALL
			if((type & TYPE.TYPE_MORPHALL)>0)
			{
				String morphall = this.tsAnalyzer.getAnalyzedString(TYPE.TYPE_MORPHALL, sentence);
				if(morphall!=null)
				{
					strIndexAll.append(morphall).append(SP);
				}
			}

			// RS_CHUNK
			if((type & TYPE.TYPE_CHUNK)>0)
			{
				String ChkString = this.tsAnalyzer.getAnalyzedString(TYPE.TYPE_CHUNK, sentence);
				if(ChkString!=null && ChkString.trim().length()>0)
				{
					String tbuf = MakeChunkData(ChkString);
					if(tbuf.length()>0) strChunk.append(tbuf).append('\n');
				}
			}
		}
		if((type & TYPE.TYPE_INDEX)>0)
		{
			// The index and all-morpheme streams are trimmed; the chunk stream keeps its trailing
			// newline.
			rs.put(TYPE.TYPE_INDEX | lang | option, strIndex.toString().trim());
		}
		if((type & TYPE.TYPE_MORPHALL)>0)
		{
			rs.put(TYPE.TYPE_MORPHALL | lang | option, strIndexAll.toString().trim());
		}
		if((type & TYPE.TYPE_CHUNK)>0)
		{
			rs.put(TYPE.TYPE_CHUNK | lang | option,  strChunk.toString());
		}
		return;
	}

	/**
	 * Chunks with three or four underscore-separated parts are also emitted whole, with '#'
	 * removed.
	 */
	private int MAX_CHUNK_SIZE = 4;
	/**
	 * Each non-empty chunk line becomes one output line of terms: the whole chunk when it has
	 * three or four parts, the parts joined pairwise, and then the extra terms makeMixData
	 * collected in apbuf. With no stopwords, "x_y_z" yields "x_y_z x_y z x y".
	 */
	private String MakeChunkData(String ChkString)
	{
		StringBuilder ResultBuf=new StringBuilder();
		StringBuilder tbuf=new StringBuilder();		// Temp
		StringBuilder apbuf=new StringBuilder();		// mixed terms appended after the chunk
		for (String s:ChkString.trim().split("\n"))
		{
			if (s.length()==0) continue;
			tbuf.setLength(0);
			String ts;
			String[] sp=s.split("_");
			// 1. Sentence Term
			if(sp.length<=MAX_CHUNK_SIZE)
			{
				if(sp.length>2)
				{
					ts = s.replaceAll("#", "");
					if (!isStopword(ts) && !isStopChunk(ts))
						tbuf.append(ts+" ");
				}
			}
			// 2. Chunk
			if(sp.length==1)
			{
				String tStr=makeMixData(s,apbuf,true);
				if (tStr.length()>0)
				{
					tbuf.append(tStr);

					// #. append MixTerm...
					if (!tStr.equals(apbuf.toString().trim()))
					{
						tbuf.append(" ");
						tbuf.append(apbuf);
					}
				}
				// apbuf is shared across lines and must be cleared before the next chunk line.
				apbuf.setLength(0);
			}
			else
			{
				// Parts are taken in pairs joined with '_'; when the first part of a pair is
				// dropped, the second is dropped too. isLast is true only for a trailing unpaired
				// part, which keeps that part out of apbuf.
				for (int m=0;m<sp.length;m=m+2)
				{
					boolean isLast=false;
					if (m+1 == sp.length) isLast=true;

					boolean hasbuf=true;
					String tStr=makeMixData(sp[m],apbuf,isLast);
					if (tStr.length()>0)
					{
						tbuf.append(tStr);
					}
					else hasbuf=false;

					if (m+1<sp.length)
					{
						tStr=makeMixData(sp[m+1],apbuf,isLast);
						if (tStr.length()>0)
						{
							if (hasbuf)
							{
								tbuf.append('_');
								tbuf.append(tStr);
							}
						}
						tbuf.append(" ");
					}
				}
				if (apbuf.length()>0)				// #. append MixTerm...
				{
					tbuf.append(apbuf);
					apbuf.setLength(0);
				}
				else tbuf.append(" ");
			}
			String tResult=tbuf.toString().trim();
			if(tResult.length()>0)ResultBuf.append(tResult).append('\n');
		}
		return ResultBuf.toString();
	}
	/**
	 * True when the string has at most 50 characters and every one is printable ASCII without
	 * space (0x21 to 0x7E); an empty string also gives true.
	 */
	private boolean checkPnoun(String source)
	{
		if (source.length()>50) return false;
		int mx=source.length();
		int count=0;
		for (int i=0;i<mx;i++)
		{
			char ch=source.charAt(i);
			if (ch>=0x21 && ch<=0x7E) count++;
		}
		if (mx==count) return true;
		return false;
	}
	/**
	 * Returns the part with '#' removed when it is neither a stopword nor a stop chunk, or ""
	 * otherwise, and appends extra terms to apbuf. Joined '#' terms that are all printable ASCII
	 * go in whole; other joined terms go in as their separate non-stop pieces.
	 */
	private String makeMixData(String source,StringBuilder apbuf,boolean isLast)
	{
		String result="";
		if (source.indexOf('#')>=0)
		{
			String s = source.replaceAll("#", "");
			if (!isStopword(s) && !isStopChunk(s)) result=s;

			String[] sp=source.split("#");
			if (sp.length==2 && sp[0].length()==1)	// First Token
			{
				// #. append MixTerm...
				if(result!=s)
					apbuf.append(" ").append(s);
			}
			else if (checkPnoun(s))
			{													// Normal_MixTerm --> MixTerm
				apbuf.append(" ").append(s);
			}
			else											// Mix Term
			{
				for (int i=0;i<sp.length;i++)
				{
					if (!isStopword(sp[i]) && !isStopChunk(sp[i]))
						apbuf.append(" ").append(sp[i]);
				}
			}
		}
		else if (!isStopword(source) && !isStopChunk(source))
		{
			// #. append MixTerm...
			result=source;
			// The last part of a chunk is already emitted on its own, so it is not repeated among
			// the appended terms.
			if (!isLast)
				apbuf.append(" ").append(source);
		}
		return result;
	}
	/**
	 * A word is a stop when it is null, shorter than 2 or at least 128 characters, all digits,
	 * ends in ',' or '.', matches a user pattern, or its lowercase form is in the stopword set;
	 * for example "42" and "etc." are stops.
	 */
	private boolean isStopword(String stopword)
	{
		if (stopword == null || stopword.length()<2 || stopword.length()>=128) return true;
		else if (numPattern.matcher(stopword).matches()) return true;
		else if (stopword.charAt(stopword.length()-1) == ',') return true;
		else if (stopword.charAt(stopword.length()-1) == '.') return true;

		else if (this.PatternStopWordChecker.isPatternStopWord(stopword)){
			return true;
		}

		else return ResourceManager.getInstance().getResourceStopwords().contains(stopword.toLowerCase());
	}
	/**
	 * Lowercased lookup in the chunk stop dictionary; null counts as a stop chunk.
	 */
	private boolean isStopChunk(String stopword)
	{
		if(stopword == null) return true;
		else return ResourceManager.getInstance().getResourceChunkStopDic().contains(stopword.toLowerCase());
	}
	
	
	
	/**
	 * Makes two passes over the chunk stream: the first counts how often each term and sub-term
	 * occurs, the second builds per-token term lists and counts co-occurrences within a window.
	 * Returns null when an exception or OutOfMemoryError is caught.
	 */
	private Feature[] TRIndexString(String newChunkedString)
    {
    	
    	final int windowsize=5;
    	
    	final int maxLines = 5000;
    	
    	Feature[] featsRanked=null;
    	
        try
        {
        	// collect features in document
        	DocVector tf=new DocVector();
        	// Space is a delimiter too, so every token is a single chunk word and not a whole
        	// line.
        	StringTokenizer linestoken=new StringTokenizer(newChunkedString, " \n");
        	while (linestoken.hasMoreTokens())
            {
        		String token=linestoken.nextToken();
        		int offset;
        		// A token holding "/NN_" keeps the text after it; one with a trailing "/tag" keeps
        		// its text only when the tag lacks "NN", so "x_y/VV" counts x_y, x and y while
        		// "abc/NNG" counts nothing.
        		if ((offset=token.indexOf("/NN_"))>-1)
        		{
        			token=token.substring(offset+4);
        			addSubTermFromChunk(tf, token); // only to make simple ling Chunk from long linguistic chunk
        		}
        		else if ((offset=token.lastIndexOf("/"))>-1)
        		{
        			String tStr=token.substring(offset+1);
        			token=token.substring(0,offset);
        			if (tStr.indexOf("NN")==-1) { addSubTermFromChunk(tf, token); }	// add single word
        		}
        		else
        		{
        			addSubTermFromChunk(tf, token);
        		}
        	}

        	List<List<String>> linesFeats=new ArrayList<List<String>>();
        	HashMap<String,DocVector> coocsDoc=new HashMap<String, DocVector>();
        	linestoken=new StringTokenizer(newChunkedString, " \n");

        	int nbLines=0;
        	// The window pass stops after 5000 tokens, while the frequency pass above has no such
        	// cap.
        	while (linestoken.hasMoreTokens() && nbLines<maxLines)
            {
        		nbLines++;
        		String wordline=linestoken.nextToken().trim();
        		if (wordline.length()==0) continue;
        		// With space as a delimiter this split always yields one element.
        		String [] chunkElemnts=wordline.split(" ");

        		List<String> feats=new ArrayList<String>();

        		String token=chunkElemnts[0];
        		int offset;
        		if ((offset=token.indexOf("/NN_"))>-1)
        		{
        			token=token.substring(offset+4);
        			addSubTermFromChunk(feats, token); // only to make simple ling Chunk from long linguistic chunk
        		}
        		else if ((offset=token.lastIndexOf("/"))>-1)
        		{
        			String pos=token.substring(offset+1);
        			token=token.substring(0,offset);
        			if (pos.indexOf("NN")==-1) { addSubTermFromChunk(feats, token); }	// add single word
        		}
        		else
        		{
        			addSubTermFromChunk(feats, token);
        		}

        		linesFeats.add(feats);
        		// Called after the current list is added, so it is the last entry and the window
        		// starts one before it.
        		addFeatsPrevLineLimitedSize(linesFeats, coocsDoc, feats,windowsize);
           }


        	featsRanked=NomalizeWeightAndSortWeightFeature(tf, coocsDoc);

        	return featsRanked;
        }

        catch(Exception e)
        {
                e.printStackTrace();
        }
        catch(OutOfMemoryError oome)
        {
                System.gc();
        }
        return null;
    }

    // counts co-occurrences between the features of the current token and those of up to windowsize previous tokens
    private void addFeatsPrevLineLimitedSize(List<List<String>> linesFeats, HashMap<String, DocVector> coocsDoc, List<String> feats,int windowsize)
    {
    	// With seven lists, the current one is index 6 and l from 1 to 5 visits indices 5 down to
    	// 1. Each pair of differing terms is counted in both directions, once per window position
    	// where it meets.
    	for (int l=1;l<=windowsize;l++)
    	{
    		int prevLine=linesFeats.size()-l-1;
    		if (prevLine>=0)
    		{
    			List<String> featsPrevLine=linesFeats.get(prevLine);
    			for (int k=0;k<feats.size();k++)
    			{
    				String f1=feats.get(k);
    				for (int c=0;c<featsPrevLine.size();c++)
    				{
    					String f2=featsPrevLine.get(c);

    					if (!f1.equals(f2))
    					{
    						DocVector TCoocs;
    						// The put stores a newly created vector; for an existing one it just
    						// puts the same vector back.
    						if ((TCoocs=coocsDoc.get(f1))==null) TCoocs=new DocVector();
    						TCoocs.increment(f2);
    						coocsDoc.put(f1, TCoocs);

    						if ((TCoocs=coocsDoc.get(f2))==null) TCoocs=new DocVector();
    						TCoocs.increment(f1);
    						coocsDoc.put(f2, TCoocs);
    					}
    				}
    			}
    		}
    	}
    }

    /**
     * For example "x_y" increments x_y, x and y by one each.
     */
    private void addSubTermFromChunk(DocVector tf,String token)
    {
    	// only to make simple ling Chunk from long linguistic chunk
    	tf.increment(token);	// add combined ling Chunk
		if (token.indexOf("_")>-1)
    	{
			String[] simples=token.split("_");
			for (String simple:simples)
			{
				tf.increment(simple);	// add single ling Chunk
			}
    	}
    }
    /**
     * Same splitting as the DocVector version, but the terms are added to the list in order: the
     * combined token first, then each part.
     */
    private void addSubTermFromChunk(List<String> feats,String token)
    {
    	// only to make simple ling Chunk from long linguistic chunk
    	feats.add(token);	// add combined ling Chunk
		if (token.indexOf("_")>-1)
    	{
			String[] simples=token.split("_");
			for (String simple:simples)
			{
				feats.add(simple);	// add single ling Chunk
			}
    	}
    }

    // weight = 1 + sum over co-occurring terms of coocFreq^2 / sqrt(1 + tf(coocTerm))
    private Feature[] NomalizeWeightAndSortWeightFeature(DocVector tf, HashMap<String, DocVector> coocsDoc)
    {
    	DocVector coocsRanked=new DocVector();
    	// calcul du poids final
    	Iterator<String> featsIter=tf.iterator();
    	while (featsIter.hasNext())
    	{
    		String feat=featsIter.next();
    		double weight=1d;

    		DocVector coocs;
	    	if ((coocs=coocsDoc.get(feat))!=null)
    		{
	    		Iterator<String> coocFeatsIter=coocs.iterator();
	    		while (coocFeatsIter.hasNext())
	    		{
	    			String coocfeat=coocFeatsIter.next();
	    			double coocFreq=coocs.getWeight(coocfeat);
	    			// A term met twice with a neighbour whose frequency is 3 adds 2*2/sqrt(4) =
	    			// 2.0, giving a weight of 3.0; terms with no co-occurrences keep 1.0.
	    			weight = weight + coocFreq*coocFreq / Math.sqrt(1+tf.getWeight(coocfeat));
	    		}
    		}
    		coocsRanked.setWeight(feat, weight);
    	}

    	return coocsRanked.sortByWeight();
    }
}
