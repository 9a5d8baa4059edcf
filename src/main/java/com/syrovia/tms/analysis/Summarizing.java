package com.syrovia.tms.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class Summarizing {
	private final static String KOR_START = "이 문서는 ";
	private final static String JAP_START = "このドキュメントは、";
	private final static String ENG_START = "This document contains ";

	private final static String KOR_COMM = ",";
	private final static String JAP_COMM = "、";
	private final static String ENG_COMM = ",";

	private final static String KOR_END = "에 대한 문서입니다.";
	private final static String JAP_END = "についてのドキュメントです。";
	private final static String ENG_END = "";

	private abstract static class Sentence implements Comparable<Sentence> {
		int sentnum = -1;
		double sentenceWeight = 0d;
		int spos = -1, epos = -1;
		int sum_eumjul = 0;
		double sum_feweight = 0d;
		double totalWeight = 0.0;

		abstract public int compareTo(Sentence o);
	}

	private static String SUMM_START = null;
	private static String SUMM_COMM = null;
	private static String SUMM_END = null;

	private static final double steeps = 0.5d;

	/**
	 * "JAP" or "JPN" picks Japanese and "ENG" English; any other code falls back to Korean.
	 */
	private static void setLangMessage(String Lang) {
		if (Lang.equals("JAP") || Lang.equals("JPN")) {
			SUMM_START = JAP_START;
			SUMM_COMM = JAP_COMM;
			SUMM_END = JAP_END;
		} else if (Lang.equals("ENG")) {
			SUMM_START = ENG_START;
			SUMM_COMM = ENG_COMM;
			SUMM_END = ENG_END;
		} else {
			SUMM_START = KOR_START;
			SUMM_COMM = KOR_COMM;
			SUMM_END = KOR_END;
		}
	}

	/**
	 * Trie node keyed by character code. A non-zero weight marks the end of a keyword, so a
	 * keyword weighted 0 never scores.
	 */
	private static class Node {
		double weight = 0d;
		Hashtable<Short, Node> keys = null;

		public Node get(Short key) {
			return keys.get(key);
		}

		public boolean contain(Short key) {
			return keys.containsKey(key);
		}

		public Node put(Short key, double wgt) {
			Node tnode = new Node(wgt);
			keys.put(key, tnode);
			return tnode;
		}

		public Node(double wgt) {
			this.weight = wgt;
			keys = new Hashtable<Short, Node>();
		}

		public Node() {
			this(0.0d);
		}
	}

	/**
	 * @param termlength
	 *            term의 길이
	 * @param avagSize
	 *            문서의 평균 길이
	 * @return 길이에 대한 정밀값
	 */
	private static final double lengthNorm(int termlength, double avagSize) {
		// Equals 1/sqrt(|len - avg| + 1) because steeps is 0.5: 1 at the average, 0.5 when three
		// off.
		return (1.0 / Math.sqrt(steeps
				* ((2.0 * Math.abs(termlength - avagSize))) + 1.0));
	}

	private static class RSentence extends Sentence {

		/**
		 * Descending by totalWeight, so sorting puts the best sentence first; under
		 * Collections.sort ties keep their input order.
		 */
		public int compareTo(Sentence o) {
			if (this.totalWeight > o.totalWeight)
				return -1;
			if (this.totalWeight < o.totalWeight)
				return 1;
			return 0;
		}

		public void calWeight(double avsize) {
			// sum_eumjul counts only positions covered by keyword matches, not every character of
			// the sentence.
			this.totalWeight = lengthNorm(sum_eumjul, avsize) * sum_feweight
					* sentenceWeight;
		}
	}

	/**
	 * 현재 pos가 문장의 끝인지 구분한다. 문장의 끝은 "." "。" "｡" 뒤에 영문자가 오지 않는 경우, CR LF, 또는 문자열의 마지막 위치이다
	 * 
	 * @param instr
	 *            입력 스트링
	 * @param currpos
	 *            구분하고자 하는 포지션
	 * @return true면 문장의 끝, false이면 아님
	 */
	private static boolean isSentence(String instr, int currpos) {
		int i = currpos;
		char ch = instr.charAt(currpos);
		boolean hasnext = false;

		if (i + 1 < instr.length())
			hasnext = true;

		// CR, LF and the last character always end a sentence. '.', '。' and '｡' end one unless an
		// ASCII letter follows, so "e.g" does not split but "3.5" does.
		if (ch != '\r' && ch != '\n' && hasnext == true) {
			if (ch != '。' && ch != '.' && ch != '｡') {
				return false;
			}

			if (hasnext) {
				if ((instr.charAt(i + 1) >= 'A' && instr.charAt(i + 1) <= 'Z')
						|| (instr.charAt(i + 1) >= 'a' && instr.charAt(i + 1) <= 'z'))
					return false;
			} else
				return true;
		}
		return true;

	}

	/**
	 * 문장의 모든 term을 검색해서 문장의 weight를 구하고, weight의 내림차순으로 소트를 한다.
	 * 
	 * @param instr
	 * array of input string sourcess
	 * @param sentlist
	 * Data문장 리스트
	 * @param root
	 * 검색을 위한 trie 노드
	 * @return 1 성공, -1 Exception 발생, -2 데이터 없음
	 */
	private static int search(String[] instr, double[] sentWeight,
			ArrayList<RSentence> sentlist, Node root) {
		if (instr == null)
			return -2;

		byte[][] bf = new byte[instr.length][];

		int totalsize = 0;
		for (int k = 0; k < instr.length; k++) {
			if (instr[k] == null)
				continue;
			totalsize += instr[k].length();
			try {
				// One bit per character, most significant bit first: 10 characters need 10>>3 + 1
				// = 2 bytes.
				bf[k] = new byte[(instr[k].length() >> 3) + 1];
				int sp = 0;
				double fe_wgt = 0.0;

				for (int i = 0; i < instr[k].length(); i++) {
					Node cnode = root;
					int ep = i;

					// Follows the trie from position i and adds every keyword that ends on the
					// way, so overlapping and nested keywords all count.
					for (int j = i; j < instr[k].length(); j++) {
						char ch = instr[k].charAt(j);
						// Only ASCII A-Z is folded to lower case, matching how insq stores
						// keywords.
						if (ch <= 'Z' && ch >= 'A')
							ch += 32;

						if (!cnode.contain((short) ch))
							break;
						else
							cnode = cnode.get((short) ch);
						if (cnode.weight != 0.0) {
							fe_wgt += cnode.weight;
							checkbit(i, j, bf[k]);
						}
					}

					// A match is credited to the sentence where it starts. A terminator right at
					// the sentence start does not close it, and the text runs on into the next
					// sentence.
					if (isSentence(instr[k], i) && sp != ep) {
						RSentence st = new RSentence();
						st.sentenceWeight = sentWeight[k];
						st.sentnum = k;
						st.spos = sp;
						st.epos = ep;
						st.sum_feweight = fe_wgt;
						fe_wgt = 0.0;
						getwriteorder(st, bf[k]);
						sentlist.add(st);

						sp = ep + 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		if (sentlist.size() == 0)
			return -2;

		double avsentSize = (double) totalsize / sentlist.size();

		for (int i = 0; i < sentlist.size(); i++) {
			(sentlist.get(i)).calWeight(avsentSize);
		}

		for (int i = 0; i < bf.length; i++) {
			bf[i] = null;
		}
		bf = null;

		Collections.sort(sentlist);

		return 1;
	}

	/**
	 * 음절 돗수를 넣는다.
	 * 
	 * @param st
	 *            sentense st
	 * @param bf
	 *            음결정보를 가진 bit 버퍼
	 */
	private static void getwriteorder(Sentence st, byte[] bf) {
		int sum = 0;
		int f = st.spos;
		int t = st.epos;
		// Counts the set bits in [spos, epos]; position 10 is mask 0x20 of byte 1.
		for (int i = f; i <= t; i++)
			if (((bf[i / 8] & (1 << 7 - (i % 8))) >>> 7 - (i % 8)) == 1)
				sum++;
		st.sum_eumjul = sum;
	}

	/**
	 * term의 매치된 부분의 음절위치 비트를 세팅해 놓는다
	 * 
	 * @param f
	 *            시작위치
	 * @param t
	 *            끝위치
	 * @param bf
	 *            bit버퍼
	 */
	private static void checkbit(int f, int t, byte[] bf) {
		for (int i = f; i <= t; i++)
			bf[i / 8] |= (1 << 7 - (i % 8));
	}

	/**
	 * trie 구성을 위한 transition term을 입력한다. 단말 노드일때 weight를 같이 입력한다.
	 * 
	 * @param instr
	 *            입력 스트링
	 * @param weight
	 *            입력 스트링의 weight
	 * @param root
	 *            trie 의 루트 노드
	 */
	private static void insq(String instr, double weight, Node root) {
		Node cnode = root;
		for (int i = 0; i < instr.length(); i++) {
			char ch = instr.charAt(i);
			if (ch <= 'Z' && ch >= 'A') {
				ch += 32;
			}
			// '_' in a chunk keyword becomes a space, so "new_york" matches "new york" in the
			// text.
			if (ch == '_')
				ch = ' ';
			// A new node carries the weight only on the keyword's last character; inner nodes get
			// 0.
			if (!cnode.contain((short) ch)) {
				if ((i + 1) == instr.length()) {
					cnode = cnode.put((short) ch, weight);
				} else {
					cnode = cnode.put((short) ch, 0.0d);
				}
			} else {
				cnode = cnode.get((short) ch);
				if ((i + 1) == instr.length()) {
					cnode.weight = weight;
				}
			}
		}
	}

	/**
	 * 요약문 배열을 만든다. 첫 행은 키워드로 만든 기술문, 나머지 행은 추출된 문장이다.
	 * 
	 * @param szLang
	 *            추출하고자 하는 언어
	 * @param str
	 *            described objects
	 * @param arrayKeyword
	 *            Term Serial
	 * @param nAbsCount
	 *            기술문용 단어수
	 * @param maxSentence
	 *            추출문용 문장의 수
	 * @return 요약문과 weight의 배열
	 */
	private static String[][] WriteData(String szLang, String[] str,
			String[][] arrayKeyword, int nAbsCount, int maxSentence,
			ArrayList<RSentence> sentlist) {
		RSentence sList = null;
		setLangMessage(szLang);

		int mcx = sentlist.size() <= maxSentence? sentlist.size() : maxSentence;
		String[][] returnSummary = new String[mcx + 1][2];

		// Row 0 is the descriptive line built from the first nAbsCount keywords, with '_' shown as
		// a space and '#' removed. Its weight is the string "0.0f".
		if (nAbsCount > 0) {
			mcx = arrayKeyword.length <= nAbsCount?arrayKeyword.length : nAbsCount;
			if (mcx > 0) {
				StringBuffer sz_abs = new StringBuffer(SUMM_START);
				int i = 0;
				for (; i < mcx - 1; i++) {

					sz_abs.append(arrayKeyword[i][0].replaceAll("_", " ").replaceAll("#", "") + SUMM_COMM);
				}
				sz_abs.append(arrayKeyword[i][0].replaceAll("_", " ").replaceAll("#", "") + SUMM_END);
				
				returnSummary[0][0] = sz_abs.toString();
				returnSummary[0][1] = "0.0f";
				sz_abs.setLength(0);
				sz_abs = null;
			} else {
				returnSummary[0][0] = "";
				returnSummary[0][1] = "0.0f";
			}
		} else {
			returnSummary[0][0] = "";
			returnSummary[0][1] = "0.0f";
		}

		mcx = sentlist.size() <= maxSentence ? sentlist.size() : maxSentence;
		for (int i = 0; i < mcx; i++) {
			sList = sentlist.get(i);
			StringBuffer trs = new StringBuffer();

			for (int j = sList.spos; j <= sList.epos; j++) {
				char ch = str[sList.sentnum].charAt(j);
				// Control characters, CR and LF included, are shown as spaces.
				ch = ch < 0x20 ? ' ' : ch;
				trs.append(ch);
			}

			returnSummary[i + 1][0] = trs.toString();
			returnSummary[i + 1][1] = String.valueOf(sList.totalWeight);
			trs = null;
		}
		return returnSummary;
	}

	public static String[][] SummaryDocument(String szLang,
			String[][] arrayKeyword, int arrayKeywordCount,
			String[] sz_Sources, double[] sourceWeights, int nAbsCount,
			int nExtCount) {
		ArrayList<RSentence> sentlist = new ArrayList<RSentence>();
		Node root = new Node();
		String[][] summary = null;

		// Each row is [term, weight text]. A weight that fails to parse throws
		// NumberFormatException out of this method.
		int femx = Math.min(arrayKeyword.length, arrayKeywordCount);
		for (int i = 0; i < femx; i++) {
			insq(arrayKeyword[i][0], Double.parseDouble(arrayKeyword[i][1]),
					root);
		}

		int flag = search(sz_Sources, sourceWeights, sentlist, root);
		// Null is returned when there is no source, no sentence, or an error in search.
		if (flag < 0) {
			return summary;
		}

		// A request for one keyword is widened to five.
		if (nAbsCount == 1)
			nAbsCount = 5;

		summary = WriteData(szLang, sz_Sources, arrayKeyword, nAbsCount, nExtCount, sentlist);

		sentlist.clear();
		sentlist = null;
		root = null;

		return summary;
	}
}
