package com.syrovia.tms.util.bulk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Runs with bin/ as the working directory, so the TextAnalyzer loads from ../conf.
 */
public class DataAnalyzerTest {

	@Test
	public void everyItemConsumedOnceBeforeCloseReturns() throws Exception {
		final int items = 3000;
		final Set<String> workerThreads = Collections.synchronizedSet(new HashSet<String>());
		final List<Object> consumed = new ArrayList<>();
		final Set<Thread> consumerThreads = new HashSet<>();

		DataProducer producer = (input, analyzer) -> {
			workerThreads.add(Thread.currentThread().getName());
			// Holds one worker, so the others must take items meanwhile.
			if (Integer.valueOf(0).equals(input))
				pause(100);
			return analyzer == null ? null : input;
		};
		DataConsumer consumer = input -> {
			consumerThreads.add(Thread.currentThread());
			// Slow on the last items, so close() has to wait for the consumer.
			if (consumed.size() >= items - 3)
				pause(50);
			consumed.add(input);
		};

		DataAnalyzer bulk = new DataAnalyzer(consumer, producer, 8);
		bulk.start();
		for (int i = 0; i < items; i++) {
			bulk.setData(Integer.valueOf(i));
		}
		bulk.close();

		assertEquals(items, consumed.size());
		Set<Object> distinct = new HashSet<>(consumed);
		assertEquals(items, distinct.size());
		for (int i = 0; i < items; i++) {
			assertEquals(true, distinct.contains(Integer.valueOf(i)));
		}
		assertEquals(1, consumerThreads.size());
		assertEquals(true, workerThreads.size() > 1);
		bulk.close();
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
