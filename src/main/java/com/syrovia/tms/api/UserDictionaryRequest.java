package com.syrovia.tms.api;

import java.util.Set;

/**
 * 사용자 사전 Reload 요청 정보
 */
public class UserDictionaryRequest
{
	/*
	 * Reload 여부
	 */
	public boolean reload = true;
	/*
	 * Reload할 사전 목록
	 */
	public Set<UserDictionary> dictionaries;
}
