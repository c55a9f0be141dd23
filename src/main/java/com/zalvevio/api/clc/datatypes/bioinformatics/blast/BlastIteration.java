package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastIterationIF;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastIterationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class BlastIteration implements Replaceable, SizeEstimateable, BlastIterationIF {
    private static final int BASE_SIZE = 200;

    private static final long serialVersionUID = 1L;
    protected int iterNum;
    protected String queryID;
    protected String queryDef;
    protected int queryLen;

    protected List<BlastHit> hits = new ArrayList<BlastHit>();

    protected BlastStatistics stat;
    protected String message;


    public BlastHit getHit(int i) {
        return hits.get(i);
    }

    public BlastHit[] getHits() {
        return hits.toArray(new BlastHit[0]);
    }

    public int getNumberOfHits() {
        return hits.size();
    }

    public void addHit(BlastHit hit) {
        hits.add(hit);
    }


    /**
     * Returns the iterNum.
     *
     * @return int
     */
    public int getIterNum() {
        return iterNum;
    }

    /**
     * Sets the iterNum.
     *
     * @param iterNum The iterNum to set
     */
    public void setIterNum(int iterNum) {
        this.iterNum = iterNum;
    }

    /**
     * Returns the message.
     *
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message.
     *
     * @param message The message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the queryDef.
     *
     * @return String
     */
    public String getQueryDef() {
        return queryDef;
    }

    /**
     * Sets the queryDef.
     *
     * @param queryDef The queryDef to set
     */
    public void setQueryDef(String queryDef) {
        this.queryDef = queryDef;
    }

    /**
     * Returns the queryID.
     *
     * @return String
     */
    public String getQueryID() {
        return queryID;
    }

    /**
     * Sets the queryID.
     *
     * @param queryID The queryID to set
     */
    public void setQueryID(String queryID) {
        this.queryID = queryID;
    }

    /**
     * Returns the queryLen.
     *
     * @return int
     */
    public int getQueryLen() {
        return queryLen;
    }

    /**
     * Sets the queryLen.
     *
     * @param queryLen The queryLen to set
     */
    public void setQueryLen(int queryLen) {
        this.queryLen = queryLen;
    }

    /**
     * Returns the stat.
     *
     * @return BlastStatistics
     */
    public BlastStatistics getStat() {
        return stat;
    }

    /**
     * Sets the stat.
     *
     * @param stat The stat to set
     */
    public void setStat(BlastStatistics stat) {
        this.stat = stat;
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastIterationValue itv = new BlastIterationValue();

        itv.iterNum = this.iterNum;
        itv.queryID = this.queryID;
        itv.queryDef = this.queryDef;
        itv.queryLen = this.queryLen;
        itv.hits = (ArrayList<BlastHit>) this.hits;
        itv.stat = this.stat;
        itv.message = this.message;

        return itv;
    }

    public void restoreState(Object ob) throws ObjectStreamException {
        BlastIterationValue itv = (BlastIterationValue) ob;

        iterNum = itv.iterNum;
        queryID = itv.queryID;
        queryDef = itv.queryDef;
        queryLen = itv.queryLen;

        hits = itv.hits;

        stat = (BlastStatistics) itv.stat;
        message = itv.message;
    }

    public int getEstimatedSizeInBytes() {
        return BASE_SIZE + EstimateSize.of(queryID) + EstimateSize.of(queryDef) + EstimateSize.of(message)
                + EstimateSize.of(hits);
    }
}
