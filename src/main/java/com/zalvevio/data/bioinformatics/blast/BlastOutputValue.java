/*
 * Holds one search result: program details, database, query description and sequence, parameters,
 * statistics, the iteration list, and a rid, provider and result time.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.ArrayList;
import java.util.Date;

/**
 * The stored form of a BlastOutput.
 */
public class BlastOutputValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public String program;
    public String version;
    public String reference;
    public String db;
    public String queryID;
    public String queryDef;
    public int queryLen;
    /**
     * querySeq keeps the query as text and querySequence keeps an untyped object, and the two are
     * written independently.
     */
    public String querySeq;
    public Object querySequence;
    public Object param;
    public Object mbstat;
    public ArrayList<BlastIteration> iterations;
    public String rid;
    public String provider;
    public Date queryResultTime;
}
