package com.syrovia.tms.util.bulk;

/**
 * Receives each DataProducer result. Always called from the same single thread, so it needs no
 * locking of its own.
 */
public interface DataConsumer {

	void use(Object input);
}
