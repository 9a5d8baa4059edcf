package com.syrovia.tms.util.bulk;

import com.syrovia.tms.analysis.TextAnalyzer;

/**
 * Analyses one item given to DataAnalyzer.setData. Called from several worker threads at once,
 * all sharing one TextAnalyzer.
 */
public interface DataProducer {

	/**
	 * The value returned, null included, is handed to DataConsumer.use.
	 */
	Object analysis(Object input, TextAnalyzer analyzer);
}
