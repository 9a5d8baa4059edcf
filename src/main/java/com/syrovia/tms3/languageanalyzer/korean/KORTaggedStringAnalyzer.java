/*
 * A Korean analyzer shared as one instance. getInstance builds it once, and later calls return the
 * same object whatever arguments they pass. Raw text is tagged by MultiPosTagger into an Analysis
 * object. For Sentence input, index strings come from POS-filtered elements, with numbers joined
 * to the units that follow them. Chunking goes to KORChunker. Morph output is built as an
 * OffsetString. The raw-string index and chunk methods return empty strings, and close releases
 * the tagger.
 */
package com.syrovia.tms3.languageanalyzer.korean;

import com.knu.lea.api.MultiPosTagger;
import com.knu.lea.api.util.Tag.Analysis;
import com.syrovia.dor.api.common.OffsetString;
import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms.api.common.TaggedElement;
import com.syrovia.tms.api.common.Term;
import com.syrovia.tms3.languageanalyzer.AbsAnalyzer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KORTaggedStringAnalyzer extends AbsAnalyzer {
	private static KORTaggedStringAnalyzer instance = null;
	

	public static synchronized KORTaggedStringAnalyzer getInstance(Set<String> stopwords, String DicPath, int ThreadCount, boolean ignoreCase) {
		if (instance == null) {
			instance = new KORTaggedStringAnalyzer(stopwords, DicPath, ThreadCount, ignoreCase);
		}
		return instance;
	}
	
	private final KORChunker korchunker;
	
	private MultiPosTagger tagger = null;
	/**
	 * If the tagger cannot be created, the exception is printed and tagger stays null.
	 */
	private KORTaggedStringAnalyzer(Set<String> stopwords, String DicPath, int ThreadCount, boolean ignoreCase) {
		korchunker = new KORChunker(DicPath,"KoreanNounChunk.txt");
		try {
			tagger = MultiPosTagger.getInstance(DicPath, ThreadCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the tagger's Analysis object, not a String.
	 */
	@Override
	protected Analysis getTaggedString( String Contents) {
		return tagger.getTaggedObject(Contents);
	}
	
	/**
	 * POS tags whose lexical strings enter the index; NNB is absent, so a bound noun appears only
	 * when joined to a preceding number.
	 */
	private static final Set<String> indexPos= new HashSet<>(Arrays.asList("NNG","NNP","NR","NU","SH","SN","SL","NN"));
	
	/**
	 * Tokens are separated by single spaces and the result is trimmed. For SN "3" whose end
	 * position equals the next indexable element's start, the two are written as one token, and
	 * i++ skips the consumed element. SN, NR or NU followed by NNB or NN are joined regardless of
	 * the gap between them.
	 */
	public static String createIndexString( Sentence sentence){
		if( sentence == null )
			return "";
		
		StringBuffer strIndex = new StringBuffer();
		
		List<Term> terms = sentence.getTerms();
		
		if( terms.size() == 0 )
			return "";
		
		for( Term elem : terms){
			
			List<TaggedElement> elements = elem.getTaggedElements();
						
			for( int i = 0; i<elements.size(); i++){
				
				 TaggedElement CurrElem = elements.get(i);
				
				 if( CurrElem == null)
            		 continue;
				 
				 if( isIndexPos( CurrElem.getPOS() )){
					 
					 int cLen = CurrElem.getLexicalString().length();
					 
					 if( i +1 < elements.size() ){
						 
						 TaggedElement NextElem = elements.get(i+1);
						 int nLen = NextElem.getLexicalString().length();						 
						 int NCLen = NextElem.getStartPosition() - CurrElem.getEndPosition();
						 
						 if( CurrElem.POSCheck("SN") && isIndexPos( NextElem.getPOS()) && NCLen == 0 && nLen>0){							 						 
							 strIndex.append( CurrElem.getLexicalString() + NextElem.getLexicalString() ).append(" ");
							 
							 i++; 
						 }else if(( CurrElem.POSCheck("SN") || CurrElem.POSCheck("NR") || CurrElem.POSCheck("NU") ) 
								 && ( NextElem.POSCheck("NNB") || NextElem.POSCheck("NN") ) )	 {
						 
							// 숫자와 단위명사를 한 단어로 결합
							strIndex.append( CurrElem.getLexicalString() + NextElem.getLexicalString() ).append(" ");
						
							i++; 
						 }else if(CurrElem.getPOS().equals("SN") && ( NextElem.POSCheck("SS") || NextElem.POSCheck("S") || NextElem.POSCheck("SN")))	{
							
							 strIndex.append( CurrElem.getLexicalString() ).append(" ");
						}
						 else if( cLen > 0){
							 strIndex.append( CurrElem.getLexicalString()).append(" ");
						 }						 
						 
					 }else if( cLen > 0 ){
						 strIndex.append( CurrElem.getLexicalString() ).append(" ");
					 }					 		
					 
				 }		
				 
				 
			}
		}
		return strIndex.toString().trim();
	}

	@Override
	protected String getIndexString(Sentence sentence) {
		return createIndexString(sentence);
	}
	
	 private static boolean isIndexPos(String strPos)
	 {
		 return indexPos.contains( strPos);
	 }
	@Override
	protected String getChunkedString(Sentence sentence) {
		return korchunker.parseSentence(sentence);
	}		
	@Override
	protected String getIndexString(String Contents) {
		return "";
	}
	@Override
	protected String getChunkedString(String Contents) {
		return "";
	}
	@Override
	protected void close() {
		tagger.close();
	}

	@Override
	protected String getMorphAllString(Sentence sentence) {
		// Elements tagged SS, SF or SP are not added; next() is called in their place and again
		// after each term, so these marks and term ends fall at the same points in the sequence.
		OffsetString offsets = new OffsetString();
		for (Term term : sentence.getTerms()) {
			for (TaggedElement elem : term.getTaggedElements()) {
				if (elem.getPOS().equals("SS") || elem.getPOS().equals("SF") || 
					elem.getPOS().equals("SP")	) {
					offsets.next();
				} else {
					offsets.add(elem.getLexicalString());
				}
			}
			offsets.next();
		}
		return OffsetString.serialize(offsets);
	}
}
