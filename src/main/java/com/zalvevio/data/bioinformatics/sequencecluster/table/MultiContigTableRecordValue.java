/*
 * Has the same fields as sequencecluster.MultiContigTableRecordValue but is a distinct class, so
 * Java serialization does not read a stream of one as the other.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;

public class MultiContigTableRecordValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String clusterName;
    public long lenConsensus;
    public double averageCoverage;
    public long numReads;
    public String referenceName;
    public long lenReference;
    public String refCommonName;
    public String refLatinName;
}
