/*
 * A hard-coded flag picks one of two modes. When training, it reuses a saved vocabulary or learns
 * one from the training files and saves it. It then trains vectors with the set parameters and
 * saves the model. Otherwise it loads the saved model and prints the N closest entries for each
 * line typed until EXIT.
 */
package com.syrovia.tms.test.cases;

import com.syrovia.tms3.word2vec.ModelManager;
import com.syrovia.tms3.word2vec.VSearcher;
import com.syrovia.tms3.word2vec.VTrainer;
import com.syrovia.tms3.word2vec.VocabManager;
import com.syrovia.tms3.word2vec.WordVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.List;

public class word2vec {
	public static void main(String[] args) {
		String[] train_files = new String[] {"D:\\O2Infra\\DUMP\\WV-NEWS_201202_1437530662902.txt"};
		String model = "d:\\temp.model";
		String vocab = "d:\\temp.vocab";
		boolean train = true;
	
		try {
			// The same minimum frequency goes both to reading a saved vocabulary and to learning a
			// new one.
			int minDF = 5;
			if(!train){
				int N = 40;
				VSearcher searcher = new VSearcher(ModelManager.LoadModel(model));
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				while(true){
					System.out.print("Enter word or sentence (EXIT to break): ");
					String word = br.readLine();
					if(word.equals("EXIT"))
					break;		
					List<AbstractMap.SimpleEntry<String, Float>> result = searcher.Distance(word, N);
					for(AbstractMap.SimpleEntry<String, Float> entry : result){
						System.out.println(entry.getKey()+"\t"+entry.getValue());
					}
				}
				br.close();
				return;
			}
		
			VocabManager vocab_manager = new VocabManager();
			File f = new File(vocab);

			// A vocabulary from an earlier run is reused only when the path is an existing regular
			// file. Otherwise it is learned and saved so later runs skip that pass.
			if(f.exists() && f.isFile())
				vocab_manager.ReadVocab(vocab, minDF);
			else{
				vocab_manager.LearnVocabFromTrainFile(train_files, minDF);
				vocab_manager.SaveVocab(vocab);

			}
			int negative = 5;
			int vector_size = 50;
			int window = 10;
			
			int cbow = 1;
			float sample = 1e-3f;
			
			// The constructor takes cbow, vector size, window, negative, sample, which differs
			// from the order the locals are declared in.
			VTrainer trainer = new VTrainer(cbow, vector_size, window, negative, sample);
			WordVector wv = trainer.TrainModel(train_files, vocab_manager, 8, true);
			ModelManager.SaveModel(wv, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
