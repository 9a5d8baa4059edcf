/*
 * Concrete Cluster type over MyDocument, which SampleCluster passes by class to ClusterEngine.
 */
package com.syrovia.tms.test.cases.cluster;

import com.syrovia.tms3.cluster.Cluster;

public class MyCluster extends Cluster<MyDocument> {
}
