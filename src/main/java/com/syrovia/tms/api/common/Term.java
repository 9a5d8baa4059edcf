/*
 * Groups the tagged elements that make up one term with its original string and an id.
 * getTaggedElements hands out the live list, so the caller's changes and reverse act on the same
 * list.
 */
package com.syrovia.tms.api.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Term implements Serializable{
    private List<TaggedElement> teList;
    private String originalString;
    private int id;

    public Term(){
        teList = new ArrayList<TaggedElement>();
    }

    public List<TaggedElement> getTaggedElements(){
        return teList;
    }

    public void addTaggedElement(TaggedElement te){
        teList.add(te);
    }

    public String getOriginalString(){
        return originalString;

    }

    public void setOriginalString(String originalString){
        this.originalString = originalString;

    }

    public int getId(){
        return id;

    }

    public void setId(int id){
        this.id = id;

    }

    public void reverse() {
    	Collections.reverse(teList);
    }

    /**
     * Prints the original string and then the elements joined by "+" in brackets, e.g. "runs" with
     * run/VV:0:3 and s/EP:3:4 gives "runs[run/VV:0:3+s/EP:3:4]", and an unset original string
     * prints as "null".
     */
    public String toString(){
        String str = this.originalString;
        str += "[";
        for(int i = 0;i < teList.size();i++){
            if( i > 0)
            	str += "+";
            str += teList.get(i);
        }
        str += "]";
        return str;
    }
}
