/*
 * One database row pairing a word with its morpheme string.
 */
package com.syrovia.tms.server.mybatis.vo;

public class VOMorphPreAnalysis {
	
	public String word;
	public String morpheme;
}
