package com.syrovia.tms3.languageanalyzer.japan;

public class CSMJTag25_JNI {

	public native void initialize();//분석기 초기화

	public native boolean loadDictionary(String dicPath);//사전 로딩

	public native boolean unloadDictionary();//사전 언로딩
	
	public native void functionTraceOn();
	
	public native void setTransWordUse(boolean opt);//번역어 사용 여부 설정
	
	public native boolean getTransWordUse();//번역어 사용 여부 조회
	
	public native String getTaggedString(String strContent);//태깅 결과 구함.

	public native String getIndexString(String strContent);//색인어 정보를 구함.

	public native String getIndexRuleBaseString(String strContent);//규칙 기반 색인어 정보를 구함.

	public native String getIndexDetail(String strContent);//색인어 상세 정보를 구함

	static {
		// Runs once when the class is initialized. If smjma25_jni is not on java.library.path,
		// initialization throws UnsatisfiedLinkError and no native method can be called.
		System.loadLibrary("smjma25_jni");
	}

}
