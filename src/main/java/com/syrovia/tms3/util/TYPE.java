/*
 * Defines a 64-bit analysis mode word built from single-bit constants: the low 32 bits hold
 * analysis types, bits 32 to 55 hold languages and bits 56 to 63 hold options. getType, getLang
 * and getOption mask a mode into these fields. langSource maps language names to their bits, and
 * toString uses all three fields to print the names of the flags it recognises.
 */
package com.syrovia.tms3.util;

import java.util.ArrayList;
import java.util.List;

public final class TYPE {
	/**
	 * Each constant is a distinct power of two, so flags can be OR-ed together and tested with &.
	 * A new type flag must stay below 2^32 for getType to keep it.
	 */
	public static final long TYPE_TERM = 1;
	public static final long TYPE_TERMS = 2;
	public static final long TYPE_TOKENS = 4;
	public static final long TYPE_UNIGRAM = 8;
	public static final long TYPE_ST_UNIGRAM = 16;
	public static final long TYPE_BIGRAM = 32;
	public static final long TYPE_ST_BIGRAM = 64;
	public static final long TYPE_INDEX = 128;
	public static final long TYPE_CHUNK = 256;
	public static final long TYPE_FEATURE = 512;
	public static final long TYPE_TRINDEX = 1024;
	public static final long TYPE_NE_STR = 2048;
	public static final long TYPE_POS_STR = 4096;
	public static final long TYPE_HYBRID = 8192;
	public static final long TYPE_INDEX_STOP = 16384;
	public static final long TYPE_TRINDEX_STOP = 32768;
	public static final long TYPE_DP_STR = 65536;
	public static final long TYPE_SA_STR = 131072;

	public static final long TYPE_TRIGRAM = 262144;
	public static final long TYPE_ST_TRIGRAM = 524288;

	public static final long TYPE_ORGSTR = 268435456;
	public static final long TYPE_COVSTR = 536870912;
	public static final long TYPE_DORSTR = 1073741824;
	public static final long TYPE_MORPHALL = 2147483648l;

	/**
	 * Language flags start at 2^32, the first bit outside getType's mask and inside getLang's.
	 */
	public static final long LANG_KOR = 4294967296l;
	public static final long LANG_ENG = 8589934592l;
	public static final long LANG_JPN = 17179869184l;
	public static final long LANG_CHI = 34359738368l;

	/**
	 * These are 2^60 and 2^61, inside the top byte that getOption keeps.
	 */
	public static final long OPT_WORDSPACE = 1152921504606846976l;

	public static final long ANALYSIS_JSON = 2305843009213693952l;

	public static final class ResourceLanguage {
		public String Name;
		public long CodeNum;

		public ResourceLanguage(String Name, long Code) {
			this.Name = Name;
			this.CodeNum = Code;
		}
	}

	/**
	 * toString lists languages in this order, and getLangNum and getLangStr return the first
	 * match.
	 */
	public static final List<ResourceLanguage> langSource = new ArrayList<ResourceLanguage>();
	static {
		langSource.add(new ResourceLanguage("KOR", LANG_KOR));
		langSource.add(new ResourceLanguage("ENG", LANG_ENG));
		langSource.add(new ResourceLanguage("JPN", LANG_JPN));
		langSource.add(new ResourceLanguage("CHI", LANG_CHI));
	}

	public static final String FEATURE_INDEX = "INDEX";
	public static final String FEATURE_DEFAULT = "FEATURE";
	public static final String FEATURE_TOKEN = "TOKEN";
	public static final String FEATURE_WEIGHTED = "WEIGHTED";
	public static final String FEATURE_TRINDEX = "TRINDEX";

	public static long getType(long AnalyzeMode) {
		return AnalyzeMode & 0xFFFFFFFFL;
	}

	public static long getLang(long AnalyzeMode) {
		// Keeps bits 32 to 55. For example, LANG_ENG | TYPE_INDEX (8589934592 + 128) gives
		// 8589934592.
		return AnalyzeMode & 0xFFFFFF00000000L;
	}

	public static long getOption(long AnalyzeMode) {
		return AnalyzeMode & ~0xFFFFFFFFFFFFFFL;
	}

	/**
	 * Names are matched exactly and case-sensitively; an unknown or null name gives -1.
	 */
	public static long getLangNum(String Lang) {
		for (ResourceLanguage nation : langSource) {
			if (nation.Name.equals(Lang)) {
				return nation.CodeNum;
			}
		}

		return -1;
	}

	/**
	 * A name comes back only when the language bits equal exactly one code. A mode carrying both
	 * LANG_KOR and LANG_ENG gives the empty string here, while toString lists both.
	 */
	public static String getLangStr(long AnalyzeMode) {
		long lang = AnalyzeMode & 0xFFFFFF00000000L;
		for (ResourceLanguage nation : langSource) {
			if (nation.CodeNum == lang) {
				return nation.Name;
			}
		}

		return "";
	}

	/**
	 * XOR toggles bits, so a set flag is cleared but a flag that was not set becomes set. For
	 * example, omitting TYPE_INDEX from TYPE_TERM gives TYPE_TERM | TYPE_INDEX.
	 */
	public static long omitCurrStatus(long AnalyzeMode, long OmitMode) {
		return AnalyzeMode ^ OmitMode;
	}

	public static String toString(long AnalyzeMode) {
		StringBuilder buf = new StringBuilder();
		long type = getType(AnalyzeMode);
		long option = getOption(AnalyzeMode);
		long lang = getLang(AnalyzeMode);

		buf.append("Type = {");
		// Only the flags tested below are printed, so a type bit without a test, such as
		// TYPE_MORPHALL, does not appear.
		if ((type & TYPE_ST_UNIGRAM) > 0) {
			buf.append("TYPE_ST_UNIGRAM, ");
		}
		if ((type & TYPE_UNIGRAM) > 0) {
			buf.append("TYPE_UNIGRAM, ");
		}
		if ((type & TYPE_ST_BIGRAM) > 0) {
			buf.append("TYPE_ST_BIGRAM, ");
		}
		if ((type & TYPE_BIGRAM) > 0) {
			buf.append("TYPE_BIGRAM, ");
		}
		if ((type & TYPE_INDEX) > 0) {
			buf.append("TYPE_INDEX, ");
		}
		if ((type & TYPE_INDEX_STOP) > 0) {
			buf.append("TYPE_INDEX_STOP, ");
		}
		if ((type & TYPE_CHUNK) > 0) {
			buf.append("TYPE_CHUNK, ");
		}
		if ((type & TYPE_FEATURE) > 0) {
			buf.append("TYPE_FEATURE, ");
		}
		if ((type & TYPE_TRINDEX) > 0) {
			buf.append("TYPE_TRINDEX, ");
		}
		if ((type & TYPE_TRINDEX_STOP) > 0) {
			buf.append("TYPE_TRINDEX_STOP, ");
		}
		if ((type & TYPE_NE_STR) > 0) {
			buf.append("TYPE_NE_STR, ");
		}
		if ((type & TYPE_POS_STR) > 0) {
			buf.append("TYPE_POS_STR, ");
		}

		if ((type & TYPE_TERM) > 0) {
			buf.append("TYPE_TERM, ");
		}
		if ((type & TYPE_TERMS) > 0) {
			buf.append("TYPE_TERMS, ");
		}
		if ((type & TYPE_TOKENS) > 0) {
			buf.append("TYPE_TOKENS, ");
		}
		if ((type & TYPE_ORGSTR) > 0) {
			buf.append("TYPE_ORGSTR, ");
		}
		if ((type & TYPE_COVSTR) > 0) {
			buf.append("TYPE_COVSTR, ");
		}
		if ((type & TYPE_DORSTR) > 0) {
			buf.append("TYPE_DORSTR, ");
		}

		if ((type & TYPE_DP_STR) > 0) {
			buf.append("TYPE_DP_STR, ");
		}

		if ((type & TYPE_SA_STR) > 0) {
			buf.append("TYPE_SA_STR, ");
		}

		buf.append("} Lang = {");

		for (ResourceLanguage nation : langSource) {
			if ((nation.CodeNum & lang) > 0) {
				buf.append(nation.Name + ", ");
			}
		}

		buf.append("} Option = {");

		if ((option & OPT_WORDSPACE) > 0) {
			buf.append("OPT_WORDSPACE, ");
		}

		buf.append("}");

		return buf.toString();
	}

	/**
	 * FEATURE_TOKEN, FEATURE_WEIGHTED and any other name map to 0, and a null argument throws
	 * NullPointerException.
	 */
	public static long getTypeFromFeatureMethod(String FeMethod) {
		long Type = 0;
		if (FeMethod.equals(FEATURE_INDEX)) {
			Type = TYPE_INDEX_STOP;
		} else if (FeMethod.equals(FEATURE_DEFAULT)) {
			Type = TYPE_FEATURE;
		} else if (FeMethod.equals(FEATURE_TRINDEX)) {
			Type = TYPE_TRINDEX_STOP;
		}
		return Type;
	}
}
