/*
 * Holds the result of one BLAST search as plain fields: program, version, reference, database, the
 * query as ID, definition, length, text and Sequence, the parameters and statistics, and the
 * ordered iterations. Callers fill it through the setters and addIteration and read it through the
 * getters. The derived views read either db (isSnp) or the first iteration (getErrorStream,
 * getIterNum). writeReplace copies every instance field into a BlastOutputValue and restoreState
 * copies them all back, so a new field has to be added to both methods to survive serialization.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastOutputIF;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The result of one BLAST search: program and database, the query, the parameters used, and the iterations
 * with their hits.
 */
public class BlastOutput extends AbstractClcObject implements BlastOutputIF, Replaceable {

    private static final long serialVersionUID = 1L;

    public static boolean branchFlag;

    protected String program;
    protected String version;
    protected String reference;
    protected String db;
    protected String queryID;
    protected String queryDef;
    protected int queryLen;
    protected String querySeq;
    protected Sequence querySequence;
    protected BlastParameters param;
    protected BlastStatistics mbstat;
    /**
     * Iterations in the order they were added; getIteration indexes into this list, while
     * getErrorStream and getIterNum read only entry 0.
     */
    protected List<BlastIteration> iterations = new ArrayList<BlastIteration>();
    protected String rid;
    protected String provider;
    protected Date queryResultTime;

    public BlastOutput() {
    }

    public BlastOutput(String name) {
        // The name is set between startNoUndoBlock and endNoUndoBlock; keep the two calls paired
        // around any step added here.
        startNoUndoBlock();
        setName(name);
        endNoUndoBlock();
    }

    public BlastOutput(String name, Sequence querySequence) {
        // Runs the name constructor first, then setQuerySequence, which also sets queryLen from
        // the sequence.
        this(name);
        setQuerySequence(querySequence);
    }

    @Override
    public String getClassKey() {
        return "BlastOutput";
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    /** Whether the search was made against a SNP database. */
    public boolean isSnp() {
        // Lower-cases with a fixed English locale so the result does not depend on the default
        // locale; 'dbSNP_human' becomes 'dbsnp_human' and counts, while a null db gives false.
        return db != null && db.toLowerCase(Locale.ENGLISH).contains("snp");
    }

    public String getQueryID() {
        return queryID;
    }

    public void setQueryID(String queryID) {
        this.queryID = queryID;
    }

    public String getQueryDef() {
        return queryDef;
    }

    public void setQueryDef(String queryDef) {
        this.queryDef = queryDef;
    }

    public int getQueryLen() {
        return queryLen;
    }

    public void setQueryLen(int queryLen) {
        this.queryLen = queryLen;
    }

    public String getQuerySeq() {
        return querySeq;
    }

    public void setQuerySeq(String querySeq) {
        this.querySeq = querySeq;
    }

    public Sequence getQuerySequence() {
        return querySequence;
    }

    /** The query sequence; its length is the query length. */
    public void setQuerySequence(Sequence querySequence) {
        this.querySequence = querySequence;
        // A null sequence leaves queryLen at its last value; a sequence of length 1500 sets it to
        // 1500, and a later setQueryLen can still override it.
        if (querySequence != null) {
            this.queryLen = querySequence.getLength();
        }
    }

    public BlastParameters getParam() {
        return param;
    }

    public void setParam(BlastParameters param) {
        this.param = param;
    }

    public BlastStatistics getMbstat() {
        return mbstat;
    }

    public void setMbstat(BlastStatistics mbstat) {
        this.mbstat = mbstat;
    }

    public BlastIteration[] getIterations() {
        // Returns a new array on each call, so writing into it leaves the list unchanged; the
        // iterations in it are the same objects.
        return iterations.toArray(new BlastIteration[0]);
    }

    public int getNumberOfIterations() {
        return iterations.size();
    }

    public BlastIteration getIteration(int i) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getNumberOfIterations() - 1.
        return iterations.get(i);
    }

    public void addIteration(BlastIteration iteration) {
        iterations.add(iteration);
    }

    /** The message BLAST gave with the search, such as why it found no hits; empty when there is none. */
    public InputStream getErrorStream() {
        // Only the first iteration's message is used; with no iterations, or a null message, the
        // stream is empty, and otherwise it holds the message encoded as UTF-8.
        String message = iterations.isEmpty() ? null : iterations.get(0).getMessage();
        return new ByteArrayInputStream((message == null ? "" : message).getBytes(StandardCharsets.UTF_8));
    }

    /** The index of the query this output answers: BLAST numbers its iterations from 1. */
    public int getIterNum() {
        // Converts to a zero-based index, so an iteration numbered 3 gives 2; with no iterations
        // getIteration(0) throws IndexOutOfBoundsException.
        return getIteration(0).getIterNum() - 1;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Date getQueryResultTime() {
        return queryResultTime;
    }

    public void setQueryResultTime(Date queryResultTime) {
        this.queryResultTime = queryResultTime;
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastOutputValue value = new BlastOutputValue();
        writeReplaceClcObject(value);
        value.program = program;
        value.version = version;
        value.reference = reference;
        value.db = db;
        value.queryID = queryID;
        value.queryDef = queryDef;
        value.queryLen = queryLen;
        value.querySeq = querySeq;
        value.querySequence = querySequence;
        value.param = param;
        value.mbstat = mbstat;
        // The list is copied so the written value does not follow later addIteration calls; the
        // other fields, querySequence included, are passed by reference.
        value.iterations = new ArrayList<BlastIteration>(iterations);
        value.rid = rid;
        value.provider = provider;
        value.queryResultTime = queryResultTime;
        return value;
    }

    public void restoreState(Object ob) throws ObjectStreamException {
        BlastOutputValue value = (BlastOutputValue) ob;
        restoreStateClcObject(value);
        program = value.program;
        version = value.version;
        reference = value.reference;
        db = value.db;
        queryID = value.queryID;
        queryDef = value.queryDef;
        queryLen = value.queryLen;
        querySeq = value.querySeq;
        // These casts back to Sequence, BlastParameters and BlastStatistics throw
        // ClassCastException if the value holds objects of other types.
        querySequence = (Sequence) value.querySequence;
        param = (BlastParameters) value.param;
        mbstat = (BlastStatistics) value.mbstat;
        // Uses the value's list directly, unlike writeReplace, which copies it.
        iterations = value.iterations;
        rid = value.rid;
        provider = value.provider;
        queryResultTime = value.queryResultTime;
    }
}
