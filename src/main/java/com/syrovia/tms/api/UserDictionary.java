package com.syrovia.tms.api;

/**
 * 사용자 사전 control "KOREAN_MORPH_NOUN" – 고유명사 사전 control
"KOREAN_MORPH_PRE_ANALYSIS" – 전오분석 사전 control
"KOREAN_NAMED_ENTITY" – 개체명 사전 control
"KOREAN_SENTIMENT" – 감성용어 사전 control
"KOREAN_SENTIMENT_PATTERN" – 감성패턴 사전 control
 */
public enum UserDictionary
{
	/**
	 * Each constant names one user dictionary listed above; downloadUserDictionary sends a set of
	 * them.
	 */
	KOREAN_MORPH_NOUN,
	KOREAN_MORPH_PRE_ANALYSIS,
	KOREAN_NAMED_ENTITY,
	KOREAN_SENTIMENT,
	KOREAN_SENTIMENT_PATTERN;
}
