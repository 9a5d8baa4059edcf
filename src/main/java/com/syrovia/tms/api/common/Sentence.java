/*
 * Holds an ordered list of Terms and a numeric language code whose text form comes from
 * TYPE.getLangStr. toString flattens every Term's tagged elements into one line, each followed by
 * a space and with no mark between Terms, e.g. "run/VV:0:3 s/EP:3:4 ".
 */
package com.syrovia.tms.api.common;

import com.syrovia.tms3.util.TYPE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sentence implements Serializable{
    private List<Term> termList;
    private long lang;

    public Sentence(){
        termList = new ArrayList<Term>();
    }

    public List<Term> getTerms(){
        return termList;
    }

    public void addTerm(Term term){
        termList.add(term);
    }
    
    public void setLang(long lang){
    	this.lang = lang;

    }
    
    public String getLangStr(){
    	return TYPE.getLangStr(lang);
    }
    public long getLang(){
    	return lang;
    }
    
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	for ( int i = 0 ; i < termList.size(); i++) {
    		Term term = termList.get(i);
    		List<TaggedElement> tes = term.getTaggedElements();
    		for (TaggedElement te : tes) {
    			sb.append(te + " ");
    		}
    	}
    	return sb.toString();
    }
}
