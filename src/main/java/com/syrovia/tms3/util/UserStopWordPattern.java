package com.syrovia.tms3.util;

/**
 * Holds no state, so one instance can be shared.
 */
public class UserStopWordPattern {
	/**
	 * 개별 텀에 대한 Stopword Pattern 검사 자리 (현재는 검사하지 않음)
	 * @param Term 검사할 형태소
	 * @return 항상 false 반환
	 */
	public boolean isPatternStopWord(String Term) {
		return false;
	}
	
	//Dummy class
}
