/*
 * Concrete ClusterSource that only passes its uid to the superclass.
 */
package com.syrovia.tms.test.cases.cluster;

import com.syrovia.tms3.cluster.ClusterSource;

public class MyDocument extends ClusterSource {

	public MyDocument(String uid) {
		super(uid);
	}
}
