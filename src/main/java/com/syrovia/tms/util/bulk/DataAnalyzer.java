package com.syrovia.tms.util.bulk;

import com.syrovia.tms.analysis.TextAnalyzer;
import com.syrovia.tms.util.IN2TMSProperties;
import com.syrovia.tms.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Bulk analysis: items given to setData are analysed by the DataProducer on a pool of worker
 * threads, and every result is passed to the DataConsumer on one consumer thread. Results reach
 * the consumer in the order they finish, not the order they were given.
 */
public class DataAnalyzer {

	/**
	 * Queue entry, so that null items and null results can pass through the queues.
	 */
	private static final class Item {
		final Object value;

		Item(Object value) {
			this.value = value;
		}
	}

	private static final Item END = new Item(null);

	private final DataConsumer consumer;
	private final DataProducer producer;
	private final TextAnalyzer analyzer;
	private final BlockingQueue<Item> inQueue;
	private final BlockingQueue<Item> outQueue;
	private final Thread[] workers;
	private final Thread user;
	private boolean closed = false;

	/**
	 * Loads the TextAnalyzer from conf as the server does. threads below 1 counts as 1.
	 */
	public DataAnalyzer(DataConsumer consumer, DataProducer producer, int threads) throws Exception {
		this.consumer = consumer;
		this.producer = producer;
		this.analyzer = TextAnalyzer.loadServer(IN2TMSProperties.getInstance());

		int count = Math.max(1, threads);
		// Bounded, so setData waits while the workers are busy instead of buffering a whole file.
		inQueue = new ArrayBlockingQueue<>(count * 4);
		outQueue = new ArrayBlockingQueue<>(count * 4);
		workers = new Thread[count];
		for (int i = 0; i < count; i++) {
			workers[i] = new Thread(this::analyse, "DataAnalyzer-" + i);
		}
		user = new Thread(this::consume, "DataAnalyzer-consumer");
	}

	public void start() {
		for (Thread worker : workers) {
			worker.start();
		}
		user.start();
	}

	/**
	 * Queues one item, waiting while the queue is full. Call after start.
	 */
	public void setData(Object data) throws InterruptedException {
		inQueue.put(new Item(data));
	}

	/**
	 * Returns once every item given so far has been analysed and consumed; the threads then end.
	 * A second call does nothing.
	 */
	public synchronized void close() throws InterruptedException {
		if (closed)
			return;
		closed = true;

		for (int i = 0; i < workers.length; i++) {
			inQueue.put(END);
		}
		for (Thread worker : workers) {
			worker.join();
		}
		outQueue.put(END);
		user.join();
	}

	/**
	 * A producer that throws is logged, and the consumer gets null for that item.
	 */
	private void analyse() {
		try {
			while (true) {
				Item item = inQueue.take();
				if (item == END)
					return;

				Object result = null;
				try {
					result = producer.analysis(item.value, analyzer);
				} catch (Exception e) {
					LogUtil.Tms.error("DataAnalyzer: analysis failed", e);
				}
				outQueue.put(new Item(result));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void consume() {
		try {
			while (true) {
				Item item = outQueue.take();
				if (item == END)
					return;

				try {
					consumer.use(item.value);
				} catch (Exception e) {
					LogUtil.Tms.error("DataAnalyzer: consumer failed", e);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
