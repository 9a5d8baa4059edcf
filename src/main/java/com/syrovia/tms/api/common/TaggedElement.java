/*
 * Holds one tagged piece of text: a lexical string, its part-of-speech tag, start and end
 * positions, a parent position string and an id. Both constructors start the three string fields
 * at "", so they stay non-null until a setter stores null, while the no-arg constructor leaves POS
 * null.
 */
package com.syrovia.tms.api.common;

import java.io.Serializable;

public class TaggedElement implements Serializable{
    private String lexicalString;
    private String originalString;
    private String POS;
    private int startPosition;
    private int endPosition;
    private String parentPosition;
    private int id;

    public TaggedElement(){
    	lexicalString = "";
        originalString = "";
        parentPosition = "";

    }

    public TaggedElement(String strSubLexicon, String strPos, int StartPos, int EndPos){
    	lexicalString = "";
        originalString = "";
        parentPosition = "";

    	// A null lexicon keeps the "" default, so LexCheck does not throw for objects built by
    	// this constructor.
    	if(strSubLexicon != null)
    		lexicalString = strSubLexicon;
        this.POS = strPos;
        this.startPosition = StartPos;
        this.endPosition = EndPos;
    }

    public void setParentPosition( String position){
    	parentPosition = position;
    }
    public String getParentPosition(){
    	return parentPosition;

    }
    public String getOriginalString(){
        return originalString;

    }
    public void setOriginalString(String strOriginal){
       	// A null is ignored and the previous value kept, unlike setLexicalString, which stores
       	// whatever it is given.
       	if(strOriginal != null)
       		originalString = strOriginal;
    }

    public String getLexicalString(){
        return lexicalString;

    }

    public boolean LexCheck( String lex){
        return lexicalString.equals(lex);

    }

    public void setLexicalString(String lexicalString){
        this.lexicalString = lexicalString;

    }

    public String getPOS(){
        return POS;

    }

    /**
     * POS must be set first, since a null POS makes this call throw NullPointerException.
     */
    public boolean POSCheck( String pos){
        return POS.equals(pos);

    }

    public void setPOS(String pos){
        this.POS = pos;

    }

    public int getStartPosition(){
        return startPosition;

    }

    public void setStartPosition(int startPosition){
        this.startPosition = startPosition;

    }

    public int getEndPosition(){
        return endPosition;

    }

    public void setEndPosition(int endPosition){
        this.endPosition = endPosition;

    }

    public int getId(){
        return id;

    }

    public void setId(int id){
        this.id = id;

    }

    /**
     * E.g. lexicalString "run", POS "VV" and positions 0 and 3 give "run/VV:0:3", the form used by
     * Sentence.toString and Term.toString.
     */
    public String toString(){
        return lexicalString + "/" +POS + ":"+ startPosition + ":" + endPosition;
    }
}
