/*
 * Runs a bulk morphological analysis over a text file. Each input line goes to a DataAnalyzer with
 * 20 workers. The producer analyzes it as Korean with POS-string output, and the consumer turns
 * the returned JSON into lowercased lemma/type tokens written to an output file. main starts the
 * analyzer before feeding it lines and closes it before closing the writer.
 */
package com.syrovia.tms.test.bulk;

import com.knu.lea.api.util.Tag.Analysis;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.knu.lea.util.JsonUtil;
import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.util.bulk.DataAnalyzer;
import com.syrovia.tms.util.bulk.DataConsumer;
import com.syrovia.tms.util.bulk.DataProducer;
import com.syrovia.tms3.util.TYPE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

public class testDataAnalyzer {

	public static void main(String[] args) throws Exception {
		// The OR of the two flags is also the key under which getRawStream's map holds the result.
		long analyzeType = TYPE.LANG_KOR | TYPE.TYPE_POS_STR;
		int thread = 20;
		String outputFile = "c:\\dump_wiki_morph.txt";
		final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile),"UTF-8")) ;
		DataProducer producer = new DataProducer() {
			@Override
			public Object analysis(Object input, TextAnalyzer analyzer) {
				// The consumer reads the result back under this same key.
				Map<Long,String> analMap = analyzer.getRawStream((String)input, analyzeType);
				
				return analMap;
			}
		};
		DataConsumer consumer = new DataConsumer() {
			@Override
			public void use(Object input) {
				try {
					if(input == null)
						return ;
					Map<?,?> data = (Map<?,?>)input;
					// analyzeType autoboxes to Long here, matching the Long keys of the producer's
					// map.
					Object json = data.get(analyzeType);
					if(json == null)
						return;
					Analysis anal = JsonUtil.JsonToTaggedObject((String)json);					
					String content = createData(anal);
					writer.write(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			private String createData(Analysis anal) {
				StringBuilder buf = new StringBuilder();
				for(Sentence sent : anal.sentence) {
					List<Morph> mp = sent.morp;
					// The morp_r list is used when it is present and non-empty; otherwise morp is
					// used.
					if(sent.morp_r != null && !sent.morp_r.isEmpty()) {
						mp = sent.morp_r;
					}
					for(Morph morp : mp) {
						buf.append(morp.lemma).append('/').append(morp.type).append(' ');
					}
					buf.append('\n');
				}
				// Each morph becomes lemma/type plus a space, with a newline after each sentence,
				// and then all of it is lowercased; e.g. lemma Seoul with type NNP becomes
				// "seoul/nnp ".
				String content = buf.toString().toLowerCase();
				return content;
			}
		};

		DataAnalyzer analyzer = new DataAnalyzer(consumer, producer, thread);
		analyzer.start();
		
		/* Read file */
		
		String inputFile = "c:\\dump_wiki.txt";
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile),"UTF-8")) ;
		
		String line = null;
		// Each input line is handed over as one item.
		while((line = reader.readLine()) != null) {
			analyzer.setData(line);
		}
		reader.close();
		/* read file end*/

		analyzer.close();
		writer.close();
	}

}
