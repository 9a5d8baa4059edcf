/*
 * Sends informal Korean text to the local analyzer server and prints the named-entity JSON it
 * returns.
 */
package com.syrovia.tms.test.cases;

import com.syrovia.tms.api.IN2TMSAnalyzer;
import com.syrovia.tms3.util.TYPE;

import java.util.Map;

public class testgetRawStream {

	/**
	 * A null map marks a failed call, and getLastErrorMessage gives the reason. Otherwise the
	 * output is read under the requested flag value and can still print null if that key is
	 * absent.
	 */
	public static void SocketTest(String source) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		command.setServer("127.0.0.1", 10100);
		Map<Long, String> rs = command.getRawStream(source, TYPE.LANG_KOR | TYPE.TYPE_NE_STR);
		if (rs == null) {
			System.out.println(command.getLastErrorMessage());
		} else {
			String json = rs.get(TYPE.LANG_KOR | TYPE.TYPE_NE_STR);
			System.out.println(json);
		}
	}

	public static void main(String[] args) {
		
		// Sample input with line breaks, emoticons and long runs of repeated characters and
		// punctuation.
		String text2 = "블로그 스킨 만들기 :새롭게 다시 리뉴얼 !!!!!\n"
				+ "안녕하세요 잇님들 ^^\n"
				+ "제가 이번에 블로그 스킨을 새롭게 만들어봤어요!!!\n"
				+ "네이버 대표 썸네일도 기존 행성 이미지에서\n"
				+ "조금 더 보기 쉽게 바꿔봤어요 ㅜㅜ\n"
				+ "그 전이 더 이쁜건가...................+_+\n"
				+ "진짜 별거 아닌데, 블로그 스킨은 처음 만들어봐서\n"
				+ "몇일을 고생했는지.....몰라요\n"
				+ "하루종일 컴터앞에 앉아서 ㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋ\n"
				+ "또 요렇게 보니 깔끔해서 갠춘한거 같기도 하구 ㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋㅋ\n"
				+ "모르겠다 원래 자기가 한건 모르쟈나요\n"
				+ ">_ < 그래도 나름 만족 한답니닷 !!!!!\n"
				+ "담에 또 언제가 될지 모르는\n"
				+ "블로그 스킨 만들기 !!!!!!!\n"
				+ "투 비 컨티뉴 ..................";

		
		String szSource = "人民网北京10月28日电 "
				+ "十八届四中全会于10月20日至23日在北京举行。全会听取和讨论了习近平"
				+ "受中央政治局委托作的工作报告，审议通过了《中共中央关于全面推进依法治国"
				+ "若干重大问题的决定》。习近平就《决定》起草情况向全会作了说明。";		
		
		SocketTest(text2);
		// The separator prints after the result, not before it.
		System.out.println("Test Socket----------------------");
	}

}
