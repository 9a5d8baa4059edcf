/*
 * Converts Lucene index directories into plain text files for word-vector training. For each
 * source directory that exists, it opens the index and reads one stored field from every document
 * id. Each field value is reshaped by TermMaker.MakeRawStreamNewFormat and appended to a UTF-8
 * text file in targetPath.
 */
package com.syrovia.tms.test.cases;

import com.syrovia.tms3.word2vec.TermMaker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;

public class CreateWVSourceFromIndex {
	public static void create(String[] sources, String fieldname, String targetPath){
		Set<String> fields = new HashSet<>();
		fields.add(fieldname);
		// A missing directory is skipped with a message. An exception while dumping one index is
		// printed, and the loop moves on to the next source.
		for(int i = 0; i < sources.length; i++){			
			File f = new File(sources[i]);
			if(!f.exists()){
				System.out.println("Skip dir "+sources[i]);
				continue;
			}
			try {
				IndexReader reader = DirectoryReader.open(FSDirectory.open(f));	
				// The output name is the directory's last path component plus ".txt", so a source
				// of /data/news writes news.txt inside targetPath.
				File outf = new File(targetPath, f.getName()+".txt");
				BufferedWriter writer = new BufferedWriter(
					       new OutputStreamWriter(new FileOutputStream(outf), "UTF-8"));
				int mx = reader.maxDoc();
				long time = System.currentTimeMillis();
				System.out.println("Dump Start "+f.getName()+" TotalDocument " + mx);
				for(int id = 0; id < mx; id++){
					// Passing the one-element field set loads only that stored field. Documents
					// without the field return null and are skipped.
					Document doc = reader.document(id, fields);
					String raw_stream = doc.get(fieldname);
					if(raw_stream == null)
						continue;
					String source = TermMaker.MakeRawStreamNewFormat(raw_stream);					
					// No separator is added between documents here, so any delimiting must come
					// from the converted string itself.
					writer.write(source);
				}
				System.out.println("Dump End "+f.getName()+" " +(System.currentTimeMillis() - time));
				writer.close();
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	/**
	 * The first two arguments (the target directory and the field name) are required. Every
	 * remaining argument is an index directory; with none, nothing is dumped.
	 */
	public static void main(String[] args){
		String targetPath = args[0];
		String fieldname = args[1];
		
		String[] sources = new String[args.length - 2];
		for(int i = 2; i < args.length; i++)
			sources[i - 2] = args[i];
		
		CreateWVSourceFromIndex.create(sources, fieldname, targetPath);
	}
}
