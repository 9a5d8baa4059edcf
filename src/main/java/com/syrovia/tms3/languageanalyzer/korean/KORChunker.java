/*
 * Turns a tagged Korean Sentence into noun chunks, one per line. The constructor loads the chunk
 * automaton, the number-unit words and the josa dictionary from DicPath, and takes single-syllable
 * core keywords from ResourceManager. parseSentence walks the terms. Times, URLs, emails and
 * numeric dates are written at once with a tag. Other terms go through the automaton, and the
 * pieces it returns gather in a buffer. processChunkBuffer writes that buffer out: it joins
 * neighbouring pieces with "_", splits at stop chunks, groups date words under /NNDate, and tags
 * numbers /SN and number-plus-unit words /NN.
 */
package com.syrovia.tms3.languageanalyzer.korean;

import com.syrovia.tms.api.common.Sentence;
import com.syrovia.tms.api.common.TaggedElement;
import com.syrovia.tms.api.common.Term;
import com.syrovia.tms.util.LogUtil;
import com.syrovia.tms3.util.ResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class KORChunker {

	/**
	 * Used with matches(), so a term is tagged /NUrl only when its whole original string is an
	 * http or https URL.
	 */
	private final static Pattern url = Pattern.compile("^(http(?:s)?\\:\\/\\/[a-zA-Z0-9\\-]+(?:\\.[a-zA-Z0-9\\-]+)*\\.[a-zA-Z]{2,6}(?:\\/?|(?:\\/[\\w\\-]+)*)(?:\\/?|\\/\\w+\\.[a-zA-Z]{2,4}(?:\\?[\\w]+\\=[\\w\\-]+)?)?(?:\\&[\\w]+\\=[\\w\\-]+)*)$");
	/**
	 * Only lowercase letters are allowed on both sides of '@', so an address with capitals is not
	 * tagged /NEmail.
	 */
	private final static Pattern emails = Pattern.compile("([a-z0-9_]|\\-|\\.){0,50}@(([a-z0-9_]|\\-)+\\.){0,50}[a-z]{2,4}");
	/**
	 * Two to four digits, then two more digit groups, each group preceded by '/', '.' or '-'.
	 */
	private final static Pattern dates_no = Pattern.compile("[0-9]{2,4}(/|\\.|-)[0-1]*[0-9](/|\\.|-)[0-3]*[0-9]");
	/**
	 * Hour:minute:second, each two digits; the hour's first digit is 0 to 2.
	 */
	private final static Pattern hours = Pattern.compile("[0-2][0-9]:[0-5][0-9]:[0-5][0-9]");
	/**
	 * Digits, optionally followed by dot groups, so "3.14" and "1.2.3" match, but signs or commas
	 * do not.
	 */
	private final static Pattern number = Pattern.compile("[0-9]+(\\.[0-9]*)*");
	/**
	 * Because it is used with matches(), a chunk counts as a date word only if the whole chunk is
	 * either a number followed by one of the listed suffixes or exactly one of the listed words.
	 */
	private final static Pattern date = Pattern.compile("[0-9]+(?:년|월|월말|일|초|말)|지난|초|새벽|지난번|이틀째|지난해|오후|최근|오전|낮|저녁|밤|현지시간|시기|처음|시간|현재|작년|올해");
	/**
	 * ASCII letters, digits, '#' and '-'; a buffer made only of such pieces is handled as pure
	 * English.
	 */
	private final static Pattern Eng  = Pattern.compile("([a-z]|[A-Z]|[0-9]|\\#|\\-)+");
	
	private final SingleChunkAutomata singleAutomata;
	//number bounding
	private Set<String>  nbWords = new HashSet<String>();
	
	/**
	 * Static, so every KORChunker shares it, and each constructor clears it and reloads it.
	 */
	private static  Set<String> josaDic   = new HashSet<String>();
	
	private final Set<String>    singlesFromCore;
	/**
	 * Base directory for nb.txt, josa.txt and the chunk rule file.
	 */
	private String DicPath;
		
	/**
	 * DicPath is set first because all three loaders build their file paths from it.
	 */
	public KORChunker( String DicPath,  String AutoMataFileName) {
		this.DicPath = DicPath;
		singleAutomata = loadKorChunkRule(AutoMataFileName);
		loadNBWords();
		loadJosa();
		//1음절 전용
		singlesFromCore = ResourceManager.getInstance().getSingleFromCoreKeyword();
	}
	
	/**
	 * Flushes the pending buffer before writing the special term, so output order follows term
	 * order; the special term always gets its own line.
	 */
	private void ProcessMatcher( List<String> chunkBuffer, StringBuilder chunks, String AppendStr) {		
		processChunkBuffer(chunkBuffer, chunks);
		chunks.append( AppendStr).append("\n");
		chunkBuffer.clear();
	}
	
	/**
	 * Returns null for a null sentence. Otherwise returns the chunks, each ending in a newline,
	 * with a blank line after each flushed pure-English group.
	 */
	public String parseSentence(Sentence sentence){
		 if (sentence == null)
			 return null;

		 StringBuilder chunks = new StringBuilder();
		 // When a term sets this to false, the buffer is flushed after that term, so nothing
		 // carries over into the next term.
		 boolean  isConcatable = true; //synchronize all the two adjacent chunks when one chunk is non-concatable
		 List <String > chunkBuffer = new ArrayList<>();
		 List<SingleChunkAutomata.SingleChunk> vsc;
		 String original = null;
		 
		 for(Term t : sentence.getTerms()){
			 original = t.getOriginalString();
			 // A term without an original string is logged and skipped.
			 if(original == null){
				 System.out.println(sentence.toString());
				 continue;
			 }
			 
			 //원본 단어길이가 128개이 넘으면 무시한다			 
			 if( original.length() > 128)
				 continue;
			 
			 // 1음절 핵심어로 구성된 명사는 핵심어로 대치한다.
			 if( singlesFromCore.contains( original) ) {
				// The tagger's split is discarded: a fresh Term with one NC element lets the
				// automaton see the whole word as a single noun.
				t = new Term();
				t.setOriginalString(original);
				t.addTaggedElement(new TaggedElement(original, "NC", -1, -1));
			}
			
			// Each special form ends handling of the term, so such terms never reach the
			// automaton.
			if( hours.matcher( original).matches())
			{
				ProcessMatcher( chunkBuffer, chunks, original + "/NNTime");
				continue;
			}
			
			if( url.matcher( original).matches())
			{
				ProcessMatcher( chunkBuffer, chunks, original + "/NUrl");
				continue;
			}
				
			if( emails.matcher( original).matches() )			
            {
                ProcessMatcher( chunkBuffer, chunks, original + "/NEmail");
				continue;
            }
			
			if( dates_no.matcher( original).matches() )			
            {
                ProcessMatcher( chunkBuffer, chunks, original + "/NNDate");
				continue;
            }
			 			 	 	
	        vsc = singleAutomata.parse(t.getTaggedElements());
			 
			// When the automaton finds no chunk, the pending buffer is closed off; the later flush
			// for isConcatable then finds the buffer empty.
			if (vsc.size() == 0) { //chunk buffer are first dumped and then current term is dumped,so isConcatable  should be false
				 processChunkBuffer( chunkBuffer, chunks);
				 isConcatable = false;
				 chunkBuffer.clear();
			}
			else if (vsc.size() == 1) {				
				SingleChunkAutomata.SingleChunk sc = vsc.get(0);

				// An empty lexical string adds nothing, but the concatable check below still
				// applies.
				if (sc.lex!=null && sc.lex.length()>0) {
				   chunkBuffer.add(sc.lex);					
				}
				
				// A non-concatable chunk is flushed together with what is already buffered, so it
				// ends the current chunk.
				if (!sc.isConcatable) {
					//process current term but  put it in a new row ,thus no misuse of the chunk buffer						
					processChunkBuffer( chunkBuffer, chunks);
					isConcatable = true;
					chunkBuffer.clear();						
				}				
			}
			else { //  t.getTaggedElements()) contain -NNG-NNG- like string,means more than one term
			    // Each non-josa piece is added and flushed at once, so it closes the pending
			    // chunk. Josa pieces are never written out.
			    for (SingleChunkAutomata.SingleChunk sc : vsc) {
			    	if( !isjosa( sc.lex)){
			    		chunkBuffer.add(sc.lex);
			    		processChunkBuffer( chunkBuffer, chunks);
			    	}
			    	
			    	isConcatable = false;
			    	chunkBuffer.clear();				
				  }
			  }

			  if (isConcatable == false){
				  processChunkBuffer( chunkBuffer, chunks);
				  isConcatable = true;
				  chunkBuffer.clear();
			  }
		   }  		
		// Writes out what is still buffered after the last term.
		processChunkBuffer( chunkBuffer, chunks);
		
		String chunk = chunks.toString();

		return chunk;
	}
	
	/**
	 * The word must be non-empty and start with a digit. The loop scans back from the end to the
	 * last digit, and it stops at index 0 at the latest, so the index never goes negative. For
	 * "3kg", lastNumberIdx ends at 0, and "kg" is looked up in nbWords.
	 */
	private boolean isNumberUnit( String word){
		
		
		char number = word.charAt(0);
		int  lastNumberIdx = word.length()-1; // last number index for number unit
		
		if( isNumber( number) )
		{
		   while( !isNumber( word.charAt(lastNumberIdx)) && lastNumberIdx > -1)
			   lastNumberIdx --;
		   
		   if( lastNumberIdx > -1)
		   {
			  String unitCandidate = word.substring(lastNumberIdx+1);			  
			  return isnbWords( unitCandidate);
		   }
		}
		
		return false;
	}
	
	/**
	 * For non-English pieces a, b, stop chunk s and c, the result is "a_b\nc\n". Pieces are joined
	 * with "_" until a stop chunk ends the segment, and each segment goes on its own line.
	 */
	private void processChunkBuffer(List<String> chunkBuffer, StringBuilder ChunksBuf) {		 
		if (chunkBuffer.size() == 0)
			return;

		// processing for pure English
		boolean isPureENG = true;

		for( String c : chunkBuffer)
        {
        	if ( !isPureENG )
            break; // If there is at least one non-English, then directly break
            
			Matcher m = Eng.matcher( c);
	
			if (  !m.matches() ) 
            	isPureENG = false;
        }
		
		// Pure English pieces are written one per line, never joined, with an extra newline after
		// the group.
		if (isPureENG) {
			StringBuffer result = new StringBuffer();
			for ( String c : chunkBuffer){	
				result.append( c).append("\n");
			}
					
			if( result.length() > 0)
			    ChunksBuf.append( result).append("\n");
			return;
		}
		
		StringBuffer result = new StringBuffer();
		StringBuffer dateBuffer = new StringBuffer();
		boolean isStart = true;
		boolean dateFound = false;
		boolean pureNumFound = false;
		boolean numberUnitFound = false;
		String  chunk;	
		List<String> tmpChunkVec = new ArrayList<>();
		for (int i=0;i<chunkBuffer.size();i++) {
			   chunk = chunkBuffer.get(i);				 
			   if ( !isStopChunk( chunk)) {
			      // Consecutive date words collect in dateBuffer joined by "_". Any pending result
			      // is saved first, so the date gets a line of its own.
			      if( isDate(chunk)){
			    	 if( !dateFound){ // the first time to encounter the date
			    		 if (result.length() > 0){
			    			 String chunkResult = result.toString();
			    			 tmpChunkVec.add(chunkResult);
			    			 result = new StringBuffer();
			    		 }
			    		 
			    		 dateBuffer = new StringBuffer();
			    	 }

			    	 if( dateBuffer.length() > 0)
			    		 dateBuffer.append( "_");

			    	 if (chunk.length() > 0)
			    		 dateBuffer.append(chunk);

			    	 isStart = false;
			    	 dateFound = true;
			     }
			    else {		    	
			    	
			    	// A pure number starts a new segment. For pieces x, 3, y the output is
			    	// "x\n3/SN_y": the number begins a new line and the next piece joins it.
			    	if( isPureNumber( chunk)){
			    		pureNumFound = true; 
			    		if (result.length() > 0){
			    			tmpChunkVec.add(result.toString());
		    				result = new StringBuffer();
		    			}
			    	} 
			    	
			    	if( isNumberUnit( chunk)){
			    		numberUnitFound = true;
			    		if (result.length() > 0){
			    			tmpChunkVec.add(result.toString());
		    				result = new StringBuffer();
		    			}
			    	} 			    				    			    			    	
			    		
	    		    // Reaching a non-date piece closes any open date group as one "/NNDate" line,
	    		    // placed before this piece.
	    		    if (dateBuffer.length() > 0) {
	    		    	tmpChunkVec.add(dateBuffer.toString()+"/NNDate");
			   			dateBuffer = new StringBuffer();
			   			dateFound = false;
			   	     }

	    		    // isStart is true only at a segment's start or after a stop chunk, so "_" goes
	    		    // only between pieces of the same segment.
	    		    if (!isStart && (result.length() > 0))
	    		    	 result.append("_");
		    						

	    		    if (chunk.length()>0) {
	    		    	//handle SN(Single Number)
				       if(pureNumFound){
				         pureNumFound = false;
				    	 result.append(chunk+"/SN");				    	 
				     }				       
				     else {
				    	if(numberUnitFound)
				        {
			    		   numberUnitFound = false;
			    		   result.append(chunk+"/NN");
			    	    }			    		    			    		 
				    	else
					       result.append(chunk);
					 }
		    	   }
	   			
		    	   isStart = false;
			    }				  
			 }
			 else {
				 //stopword,or empty word.
				 //process previous data,no need to process following empty words
				 if (result.length() > 0) {
					 tmpChunkVec.add(result.toString());
				 }
				 
				 // A stop chunk ends the current segment and any open date group; the stop chunk
				 // itself is never written.
				 isStart = true;
		  		 result = new StringBuffer();

		  		 if (dateBuffer.length() > 0) {
		  			 tmpChunkVec.add(dateBuffer.toString()+"/NNDate");
		  			 dateBuffer = new StringBuffer();
		  			 dateFound = false;
		  		 }					
			 }				 
		  }

		  // Whatever is left in the last segment and the last date group is saved after the loop.
		  if (result.length() > 0) {
			  tmpChunkVec.add(result.toString());
		  }
		  
		  if (dateBuffer.length() > 0) {
			  tmpChunkVec.add(dateBuffer.toString()+"/NNDate");
		  }
		  
		  result = new StringBuffer();
		  int index = 0;
		  // Saved segments are joined with "\n" and no trailing separator; the single trailing
		  // newline is added when the block is appended.
		  for( String chunkStr : tmpChunkVec){
   			   if( chunkStr.length() > 0)
   			   {
   				 result.append( chunkStr);
   			   }
			      if( index < tmpChunkVec.size()-1)
			          result.append("\n");
			      index++;
		  }

		  if( result.length() > 0)
			  ChunksBuf.append( result).append("\n");
	}

	/**
	 * 조사 사전에 포함된 단어인지 확인한다.
	 */
	public static boolean isjosa( String word ) {
		return josaDic.contains(word);
	}
	
	private boolean isStopChunk(String stopword) {
		if (stopword == null)
			return true;

		// A null chunk counts as a stop. The lookup is on the lowercased chunk, in
		// ResourceManager's chunk stop dictionary, on every call.
		return ResourceManager.getInstance().getResourceChunkStopDic().contains(stopword.toLowerCase());
	}
	
	private boolean isnbWords( String word )
    {
		if( nbWords == null )
			return false;

        return nbWords.contains(word);
    }
	
	 private boolean isDate(final String word) { 
		 return date.matcher(word).matches();
	 }
	 
	 private boolean isPureNumber(final String word){
		 return number.matcher(word).matches();
	 }
	 
	 private boolean isNumber(char c) {
		   if( ( c <= '9') && ( c >= '0'))
		   {
			  return true;
		   }
		   
		   return false;
     }
	 
	 /**
	  * A trimmed line is kept when it is non-empty and ';' either does not occur or is its first
	  * character. On an IOException the trace is printed, and the set keeps whatever was read so
	  * far.
	  */
	 private void loadNBWords() {
	          try	{    
		            nbWords.clear();
		            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(DicPath + "/nb.txt"), "UTF8"));
		            String temp = "";

		            while (( temp = br.readLine()) != null) {
		            	if( ( temp.trim().length() > 0) && ( temp.trim().indexOf(";") <= 0) )	           		
		                   nbWords.add( temp.trim()); 
		            }
		 
		        System.out.println("Load tagger "+nbWords.size()+" elements...");
		            
		        br.close();
		            
		      } catch (IOException e) {
		        	e.printStackTrace();
		      }		       	   
	        	          
	  }
	 
	 /**
	  * Lines with ';' after the first character are skipped, and all others are trimmed and added.
	  * Any exception is printed, and loading stops.
	  */
	 private void loadJosa(){		 
		 System.out.println("Loading JosaDictionary");
		 try {
			 	josaDic.clear();
	            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(DicPath + "/josa.txt"), "UTF8"));
	            String temp = "";
	            while ((temp = br.readLine()) != null) {	   
	            	if( temp.indexOf( ";") > 0 )
	            		continue;
	            	
	            	josaDic.add(temp.trim());
	            }	        	
	         br.close();	            
	      } catch (Exception e) {
	        	e.printStackTrace();
	      }
	   }
	 
	    /**
	     * The rule file is resolved against DicPath. Returns null when the file is missing (a
	     * warning is logged) or when loading throws (the error is logged). The "loaded" message is
	     * logged in the missing-file case too.
	     */
	    public SingleChunkAutomata loadKorChunkRule(String filename) {

	        File sFile = new File(DicPath, filename);        

	        SingleChunkAutomata automata = null;

	        LogUtil.Tms.info("Loading KOR chunk rules from {}",filename);

	        try {
	            if (!sFile.exists())
	                LogUtil.Tms.warn("File Not Found: {}",sFile.getCanonicalPath());
	            else {
	                automata = new SingleChunkAutomata();
	                automata.loadAutomata(sFile);
	            }

	            LogUtil.Tms.info("KOR chunk rules loaded...");

	        } catch (Exception e) {
	            LogUtil.Tms.error(LogUtil.getTrace(e));
	        }

	        return automata;
	    }
}
