/*
 * Holds a name, an int main length, a boxed consensusLength that can be null while the primitive
 * counts default to 0, long read and paired match counts, a double average coverage and reference
 * name Strings.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;

public class ClusterDigestValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public int mainLength;
    public Integer consensusLength;
    public long readCount;
    public long pairedMatchCount;
    public double averageCoverage;
    public String referenceName;
    public String referenceSpeciesCommon;
    public String referenceSpeciesLatin;
}
