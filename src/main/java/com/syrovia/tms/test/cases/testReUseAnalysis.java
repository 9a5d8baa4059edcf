/*
 * Runs a round trip against a local analyzer server. getPosResult requests Korean part-of-speech
 * output and parses the returned JSON into an Analysis. modifyAnalysis then edits that object in
 * place. getNeResuslt serializes it back to JSON and sends it with the ANALYSIS_JSON flag to get
 * the named-entity string. main calls the three in that order and stops if the first returns
 * nothing.
 */
package com.syrovia.tms.test.cases;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.knu.lea.api.util.Tag.Word;
import com.knu.lea.util.JsonUtil;
import com.syrovia.tms.api.IN2TMSAnalyzer;
import com.syrovia.tms3.util.TYPE;

import java.util.Map;

public class testReUseAnalysis {

	public Analysis getPosResult(String content) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		command.setServer("127.0.0.1", 10100);
		Map<Long, String> tMap = command.getRawStream(content, TYPE.LANG_KOR | TYPE.TYPE_POS_STR);
		if (tMap == null) {
			return null;
		}
		// The result map is keyed by the same OR-ed flag value that was requested, so the lookup
		// repeats LANG_KOR | TYPE_POS_STR.
		String json = tMap.get(TYPE.LANG_KOR | TYPE.TYPE_POS_STR);
		if (json == null) {
			return null;
		}
		return JsonUtil.JsonToTaggedObject(json);
	}
	
	public String getNeResuslt(Analysis anal) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		command.setServer("127.0.0.1", 10100);
		String json = JsonUtil.TaggedObjectToJson(anal);
		Map<Long, String> tMap = command.getRawStream(json, TYPE.ANALYSIS_JSON | TYPE.LANG_KOR | TYPE.TYPE_NE_STR);
		if (tMap == null) {
			return null;
		}
		// The request carries ANALYSIS_JSON, but the lookup key leaves it out and uses only
		// LANG_KOR | TYPE_NE_STR.
		return tMap.get(TYPE.LANG_KOR | TYPE.TYPE_NE_STR);
	}
	
	/**
	 * This needs at least one sentence, word and morpheme, or get(0) throws. Only the first
	 * sentence's text, first word and first morpheme change, and each is set to the same
	 * replacement name tagged NNG.
	 */
	public void modifyAnalysis(Analysis anal) {
		Sentence sent = anal.sentence.get(0);
				
		sent.text = "김정은 국방부장관";
		
		sent.word.get(0).tagged_text = "김정은/NNG";
		sent.word.get(0).text = "김정은";
		
		sent.morp.get(0).lemma = "김정은";
		sent.morp.get(0).type = "NNG";
	}
	
	public static void main(String[] args) {
		String content = "박근혜 국방부장관";
		
		testReUseAnalysis runner = new testReUseAnalysis();
		Analysis anal = runner.getPosResult(content);
		if (anal == null) {
			System.out.println("No analysis of " + content);
			return;
		}
		
		runner.modifyAnalysis(anal);
		
		String json = runner.getNeResuslt(anal);
		System.out.println(JsonUtil.print(json));
	}
}
