/*
 * Holds the package's shared string, character and numeric constants: separators, reserved field
 * names, tokenizer and analyzer names, sort, query and source type names, directory names, and
 * service function names. Two lookup tables turn names into codes. getAnalyzerCode maps a
 * tokenizer name to a long bit pattern, and getSourceTypeCode maps a source type name to an int.
 * Both upper-case their input first and return -1 for a name not in the table. The three function
 * name arrays group the service names into index, search and miscellaneous sets.
 */
package com.syrovia.tms.api.WorkDefine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class Const {
	public static final String NIL = "";
	/**
	 * SP and SPS hold the same character, one as a char and one as a one-character String, so
	 * either a char or a String API can split or join on it.
	 */
	public static final char   SP  = '¤';
	public static final String SPS = "¤";
	
	public static final String TAXDIR = "taxonomy";
	public static final String UID    = "_id";
	public static final String TMID   = "_index_time";
	
	/**
	 * These suffixes are not keys of AnalyzerCode, so getAnalyzerCode returns -1 for them.
	 */
	public static final String TOKENIZER_SUFFIX_MORPH = "_MORPH";
	public static final String TOKENIZER_SUFFIX_MORPHALL = "_MORPHALL";
	public static final String TOKENIZER_SUFFIX_BIGRAM = "_BIGRAM";
	
	public static final String TOKENIZER_TERM     = "TERM";
	public static final String TOKENIZER_TERMS    = "TERMS";
	public static final String TOKENIZER_TOKENS   = "TOKENS";
	public static final String TOKENIZER_UNIGRAM  = "UNIGRAM";
	public static final String TOKENIZER_BIGRAM   = "BIGRAM";
	public static final String TOKENIZER_TRIGRAM  = "TRIGRAM";
	
	public static final String TOKENIZER_KOR = "KOR";
	public static final String TOKENIZER_JPN = "JPN";
	public static final String TOKENIZER_ENG = "ENG";
	public static final String TOKENIZER_CHI = "CHI";
	
	public static final String TOKENIZER_KOR_BIGRAM = "KOR_BIGRAM";
	public static final String TOKENIZER_JPN_BIGRAM = "JPN_BIGRAM";
	public static final String TOKENIZER_ENG_BIGRAM = "ENG_BIGRAM";
	public static final String TOKENIZER_CHI_BIGRAM = "CHI_BIGRAM";
	
	public static final String TOKENIZER_KOR_TOPIC = "KOR_TOPIC";
	public static final String TOKENIZER_JPN_TOPIC = "JPN_TOPIC";
	/**
	 * KOR_HYBRID has no entry in AnalyzerCode, so getAnalyzerCode returns -1 for it.
	 */
	public static final String TOKENIZER_KOR_HYBRID = "KOR_HYBRID";
	public static final String TOKENIZER_KOR_POS = "KOR_POS";
	public static final String TOKENIZER_KOR_POSALL = "KOR_POSALL";
	public static final String TOKENIZER_KOR_POSALLBIGRAM = "KOR_POSALL_BIGRAM";
	
	/**
	 * Keys are the SOURCE_TYPE_* names and values are the TYPE_* codes declared further down. Both
	 * are compile-time constants, so being declared later does not leave them unset here. The map
	 * is wrapped unmodifiable, so callers can read it but not put into it.
	 */
	public static final Map<String,Integer> SourceTypeCode = Collections.unmodifiableMap(
			new HashMap<String,Integer>(){{
				put(SOURCE_TYPE_TEXT, TYPE_TEXT);
				put(SOURCE_TYPE_HTML, TYPE_HTML);
				put(SOURCE_TYPE_DORXML, TYPE_DORXML);
			}} );
	
	/**
	 * Each code is a bit pattern, and each combined name is the bitwise OR of its parts.
	 * KOR_BIGRAM is 0x100000080 (KOR) | 0x20 (BIGRAM) = 0x1000000A0, and KOR_POSALL_BIGRAM is
	 * 0x180000000 | 0x20 = 0x180000020. The four language codes share the low bits 0x80 and differ
	 * only in bits 32 to 35.
	 */
	public static final Map<String,Long> AnalyzerCode = Collections.unmodifiableMap( 
			new HashMap<String,Long>(){{
				put(TOKENIZER_TERM,			0x00000001L);
				put(TOKENIZER_TERMS,		0x00000002L);
				put(TOKENIZER_TOKENS,		0x00000004L);
				put(TOKENIZER_BIGRAM,		0x00000020L);
				put(TOKENIZER_UNIGRAM,		0x00000008L);
				put(TOKENIZER_TRIGRAM,		0x00040000L);
				
				put(TOKENIZER_KOR,			0x100000080L);
				put(TOKENIZER_JPN,			0x400000080L);
				put(TOKENIZER_ENG,			0x200000080L);
				put(TOKENIZER_CHI,			0x800000080L);
				
				put(TOKENIZER_KOR_BIGRAM,	0x1000000A0L);
				put(TOKENIZER_JPN_BIGRAM,	0x4000000A0L);
				put(TOKENIZER_ENG_BIGRAM,	0x2000000A0L);
				put(TOKENIZER_CHI_BIGRAM,	0x8000000A0L);
				
				put(TOKENIZER_KOR_TOPIC,	0x100000400L);
				put(TOKENIZER_JPN_TOPIC,	0x400000400L);
				
				put(TOKENIZER_KOR_POS,		0x100001000L);
				put(TOKENIZER_KOR_POSALL,	0x180000000L);
				put(TOKENIZER_KOR_POSALLBIGRAM,	0x180000020L);
			}} );
	
	/**
	 * A null or unknown name gives -1, which has every bit set, so a caller must test for -1
	 * before using the result as a mask. The lookup ignores case through toUpperCase: "eng_bigram"
	 * becomes "ENG_BIGRAM" and returns 0x2000000A0.
	 */
	public static long getAnalyzerCode(String analyzer) {
		if(analyzer == null) return -1;
		
		Long rValue = AnalyzerCode.get(analyzer.toUpperCase());
		if(rValue == null) rValue = -1L;
		return rValue;
	};
	
	/**
	 * Unlike getAnalyzerCode there is no null check, so a null name throws NullPointerException.
	 * "html" upper-cases to "HTML" and returns 1, and an unlisted name returns -1.
	 */
	public static int getSourceTypeCode(String SourceType) {
		Integer rValue = SourceTypeCode.get(SourceType.toUpperCase());
		if(rValue == null) rValue = -1;
		return rValue;
	};
	
	public static final String GENERIC_TYPE_INTEGER = "int";
	public static final String GENERIC_TYPE_LONG    = "long";
	public static final String GENERIC_TYPE_FLOAT   = "float";
	public static final String GENERIC_TYPE_DOUBLE  = "double";
	
	public static final String SORT_STRING      = "STRING";
	public static final String SORT_SCORE       = "SCORE";
	public static final String SORT_DOC         = "DOC";
	public static final String SORT_HUGE_STRING = "HUGE_STRING";
	public static final String SORT_GEO         = "GEO_DISTANCE";
	
	public static final String QUERY_TYPE_QUERYPARSER = "QUERYPARSER";
	public static final String QUERY_TYPE_TERMQUERY    = "TERMQUERY";
	public static final String QUERY_TYPE_PREFIXQUERY  = "PREFIXQUERY";
	public static final String QUERY_TYPE_RANGEQUERY   = "RANGEQUERY";
	public static final String QUERY_TYPE_PATHQUERY    = "FACETQUERY";
	public static final String QUERY_TYPE_DEEPQUERY    = "DEEPQUERY";
	
	public static final String QUERY_TYPE_REGEXPQUERY = "REQEXPQUERY";
	public static final String QUERY_TYPE_MORPHALL = "MORPHALLQUERY";
	
	public static final String SOURCE_TYPE_TEXT    = "TEXT";
	public static final String SOURCE_TYPE_HTML    = "HTML";
	public static final String SOURCE_TYPE_DORXML  = "DORXML";
	
	/**
	 * These are the values of SourceTypeCode; -1 from getSourceTypeCode means none of them
	 * matched.
	 */
	public static final int TYPE_TEXT    = 0;
	public static final int TYPE_HTML    = 1;
	public static final int TYPE_DORXML  = 2;
	
	public static final String DOR_FIELDS = "DOR_FIELDS";
	
	public static final String DOR_FIELD_TEXT = "DOR_TEXT";
	public static final String DOR_FIELD_CELL = "DOR_CELL";
	public static final String DOR_FIELD_IMAGE = "DOR_IMAGE";
	public static final String DOR_FIELD_OBJECT = "DOR_OBJECT";
	
	/**
	 * The codes 1, 2 and 4 are separate bits, so they can be ORed without overlap: TEXT | POS is
	 * 3, and 0 is the value with no bit set.
	 */
	public static final int DOR_RETURN_FIELD_NULL = 0;
	public static final int DOR_RETURN_FIELD_TEXT = 1;
	public static final int DOR_RETURN_FIELD_POS = 2;
	public static final int DOR_RETURN_FIELD_TYPE = 4;
	
	public static final String DOR_FIELD_TEXT_RESEVED = "KAY_0505_TEXT";
	public static final String DOR_FIELD_POS_RESEVED = "KAY_0505_POS";
	public static final String DOR_FIELD_TYPE_RESEVED = "KAY_0505_TYPE";
	
	/**
	 * Holds the four DOR_FIELD_* names in declaration order.
	 */
	public static final String[] dorFields = { DOR_FIELD_TEXT, DOR_FIELD_CELL ,DOR_FIELD_IMAGE ,DOR_FIELD_OBJECT };
	
	public static final String IN2DIR_INDEX =   "index";
	public static final String IN2DIR_TEMP  =   "temp";
	public static final String IN2DIR_CONF  =   "conf";
	public static final String IN2DIR_LOGS  =   "logs";
	public static final String IN2DIR_INDEXWORK  =  "index_work";
	public static final String IN2DIR_INDEXTEMP  =  "index_temp";
	public static final String IN2DIR_INDEXQUEUE =  "index_queue";
	public static final String IN2DIR_INDEXBACKUP = "index_backup";
	public static final String IN2DIR_CLONEQUEUE  = "clone_queue";
	
	public static final String SEGMENT  =   "segments";
	public static final String SEGFILE  =   "segments.gen";
	
	public static final String USELOCK  =   ".UseLock";
	
	public static final String   DEFALUT_LOGOK        =	"OK";
	
	/**
	 * Runable stores this code when the cause of a failure is a ConnectException, and lists it in
	 * ErrorCodeSet.
	 */
	public static final int  ERROR_CONNECT = -99;
	
	// general ---------------------------------
	public static final int    SHORT_SIZE = 2;
	/**
	 * INT_SIZE and LONG_SIZE, like SHORT_SIZE above, match the byte widths of Java's int and long.
	 */
	public static final int    INT_SIZE   = 4;
	public static final int    LONG_SIZE  = 8;
	
	// General Index ---------------------------
	public static final String GeneralIndex              = "GeneralIndex";
	public static final String processBackup             = "processBackup";
	public static final String processMerge              = "processMerge";
	public static final String processOptimize           = "processOptimize";
	public static final String processRecover            = "processRecover";
	public static final String processReplace            = "processReplace";
	public static final String CloneIndex                = "CloneIndex";
	public static final String UpdateIndex               = "UpdateIndex";
	public static final String FieldUpdate               = "FieldUpdate";
	public static final String GeneralDelete             = "GeneralDelete";
	public static final String releaseIndexWriter        = "releaseIndexWriter";
	public static final String DropIndex                 = "DropIndex";	
	public static final String UpdateDocumentBoost       = "UpdateDocumentBoost";
	public static final String TermExtract               = "TermExtract";
	public static final String DeleteDocumentOfIndex     = "DeleteDocumentOfIndex";
	public static final String synchIndex     = "synchIndex";
	
	/**
	 * IndexFunction lists 12 names; CloneIndex, UpdateIndex, releaseIndexWriter and synchIndex are
	 * declared in the index group but listed in MiscFunction instead.
	 */
	public static final String[] IndexFunction = { DeleteDocumentOfIndex, GeneralIndex, processBackup, processMerge, processOptimize, processRecover, processReplace, FieldUpdate, 
		                                    GeneralDelete, DropIndex, UpdateDocumentBoost, TermExtract };
	// General Search
	public static final String GeneralSearch             = "GeneralSearch";
	public static final String GeneralIndexQuery         = "GeneralIndexQuery";
	public static final String NEWCluster                = "NEWCluster";
	public static final String OwlimOldSearch            = "OwlimOldSearch";
	public static final String OwlimNewSearch            = "OwlimNewSearch";
	public static final String TopNSearch 				 = "TopNSearch";
	public static final String NETopicRank               = "NETopicRank";
	public static final String SubjectSearch             = "SubjectSearch";
	public static final String updateSortField           = "updateSortField";
	public static final String GetSearchAccumulation     = "GetSearchAccumulation";
	public static final String LockSearcher              = "LockSearcher";
	public static final String clearSearchCache          = "clearSearchCache";
	public static final String ReloadCluster             = "ReloadCluster";	
	public static final String SimSearch                 = "SimSearch";
	public static final String SummaryDocumnet           = "SummaryDocumnet";	
	public static final String GeneralStatistics         = "GeneralStatistics";	
	public static final String FacetSearch               = "FacetSearch";
	public static final String FacetSimSearch            = "FacetSimSearch";
    public static final String DeepTopicRank             = "DeepTopicRank";
	
	/**
	 * SearchFunction lists 18 names; ReloadCluster is declared in the search group but listed in
	 * MiscFunction instead.
	 */
	public static final String[] SearchFunction = { GeneralSearch, GeneralIndexQuery, NEWCluster, OwlimOldSearch, OwlimNewSearch, NETopicRank, SubjectSearch, updateSortField,
																   GetSearchAccumulation, TopNSearch, LockSearcher, clearSearchCache, SimSearch, SummaryDocumnet, 
																   GeneralStatistics, FacetSearch, FacetSimSearch, DeepTopicRank };
	
	// Misc Function
	public static final String GetFileList               = "GetFileList";
	public static final String LogStatistics             = "LogStatistics";
	public static final String ParallelContainer         = "ParallelContainer";	
	public static final String IsDocumentDeletedOfIndex  = "IsDocumentDeletedOfIndex";
	public static final String GetDocumentOfIndex        = "GetDocumentOfIndex";
	public static final String GetFieldNamesOfIndex      = "GetFieldNamesOfIndex";
	public static final String ListIndexOfDir            = "ListIndexOfDir";
	public static final String MorphAnalysis             = "MorphAnalysis";
	public static final String SocketLogSwitch           = "SocketLogSwitch";
	public static final String GetFileListOfIndex        = "GetFileListOfIndex";
	public static final String ExternExcutalbe           = "ExternExcutable";
	/**
	 * TerminateServer is not in any of the three function arrays.
	 */
	public static final String TerminateServer           = "TerminateServer";
	
	/**
	 * MiscFunction holds 16 names, including four from the index group and ReloadCluster from the
	 * search group.
	 */
	public static final String[] MiscFunction = { GetFileList, LogStatistics, ParallelContainer, IsDocumentDeletedOfIndex, GetDocumentOfIndex, 
		                                    GetFieldNamesOfIndex, ListIndexOfDir, MorphAnalysis, SocketLogSwitch, GetFileListOfIndex,
		                                    CloneIndex, UpdateIndex, releaseIndexWriter, ReloadCluster, ExternExcutalbe, synchIndex };	
}
