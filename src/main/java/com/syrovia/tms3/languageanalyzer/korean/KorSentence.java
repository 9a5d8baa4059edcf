/*
 * Converts the tagger's Analysis into common Sentence objects and appends them in order to the
 * inherited sentencelist. Each tagger word becomes a Term, and its morphs become that Term's
 * tagged elements.
 */
package com.syrovia.tms3.languageanalyzer.korean;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.knu.lea.api.util.Tag.Word;
import com.syrovia.tms.api.common.TaggedElement;
import com.syrovia.tms.api.common.Term;
import com.syrovia.tms3.languageanalyzer.SentenceFactory;
import com.syrovia.tms3.util.TYPE;

import java.util.List;

public class KorSentence extends SentenceFactory {
	public KorSentence(Analysis taggedString) {
		init(taggedString);
	}

	private void init( Analysis anal ){
		for( Sentence sent : anal.sentence ){
			com.syrovia.tms.api.common.Sentence newSent = convertSentence(sent);
			sentencelist.add(newSent);
		}
	}
	
	public static com.syrovia.tms.api.common.Sentence convertSentence( Sentence sent ){
		com.syrovia.tms.api.common.Sentence newSent = new com.syrovia.tms.api.common.Sentence();
		List<Morph> morplist = sent.morp;
		List<Word> wordlist = sent.word;
		
		newSent.setLang(TYPE.LANG_KOR);
		
		for( Word wd : wordlist){
			Term term = new Term(); 
			term.setOriginalString(wd.text);
			term.setId(wd.id);
			
			// begin and end are inclusive indexes into the sentence's morph list, so begin 2 and
			// end 4 give three elements. Positions are not set on these elements.
			for( int i = wd.begin; i <= wd.end; i++ ){
				TaggedElement telem = new TaggedElement();
				telem.setLexicalString(morplist.get(i).lemma);
				telem.setPOS(morplist.get(i).type);
				term.addTaggedElement(telem);		
			}
			newSent.addTerm(term);
		}
		return newSent;
	}
}
