/*
 * Holds the numbers and strings of one aligned segment pair as plain fields, each with a getter
 * and a setter that neither checks nor converts its value. Persistence goes through BlastHspValue:
 * writeReplace copies every field into it and restoreState copies every field back, so a new field
 * must be added to both. getEstimatedSizeInBytes gives a rough memory size under the
 * SizeEstimateable contract: a fixed base plus the three strings.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastHspValue;

import java.io.ObjectStreamException;

/**
 * One high-scoring segment pair of a BLAST hit: where query and hit align, the scores and the aligned strings.
 */
public class BlastHsp implements Replaceable, SizeEstimateable {

    /**
     * A fixed estimate for the object and its numeric fields, added to the string sizes below.
     */
    private static final int BASE_SIZE = 150;

    private static final long serialVersionUID = 1L;
    /**
     * The fields are protected, so subclasses can set them directly without going through the
     * setters.
     */
    protected int num;
    protected double bitScore;
    protected double score;
    protected double evalue;
    protected int queryFrom;
    protected int queryTo;
    protected int hitFrom;
    protected int hitTo;
    protected int patternFrom;
    protected int patternTo;
    protected int queryFrame;
    protected int hitFrame;
    protected int identity;
    protected int positive;
    protected int gaps;
    protected int alignLen;
    protected int density;
    /**
     * The three strings are the only parts whose size varies, and the only ones counted beyond
     * BASE_SIZE.
     */
    protected String qseq;
    protected String hseq;
    protected String midline;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getBitScore() {
        return bitScore;
    }

    public void setBitScore(double bitScore) {
        this.bitScore = bitScore;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getEvalue() {
        return evalue;
    }

    public void setEvalue(double evalue) {
        this.evalue = evalue;
    }

    public int getQueryFrom() {
        return queryFrom;
    }

    public void setQueryFrom(int queryFrom) {
        this.queryFrom = queryFrom;
    }

    public int getQueryTo() {
        return queryTo;
    }

    public void setQueryTo(int queryTo) {
        this.queryTo = queryTo;
    }

    public int getHitFrom() {
        return hitFrom;
    }

    public void setHitFrom(int hitFrom) {
        this.hitFrom = hitFrom;
    }

    public int getHitTo() {
        return hitTo;
    }

    public void setHitTo(int hitTo) {
        this.hitTo = hitTo;
    }

    public int getPatternFrom() {
        return patternFrom;
    }

    public void setPatternFrom(int patternFrom) {
        this.patternFrom = patternFrom;
    }

    public int getPatternTo() {
        return patternTo;
    }

    public void setPatternTo(int patternTo) {
        this.patternTo = patternTo;
    }

    public int getQueryFrame() {
        return queryFrame;
    }

    public void setQueryFrame(int queryFrame) {
        this.queryFrame = queryFrame;
    }

    public int getHitFrame() {
        return hitFrame;
    }

    public void setHitFrame(int hitFrame) {
        this.hitFrame = hitFrame;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public int getGaps() {
        return gaps;
    }

    public void setGaps(int gaps) {
        this.gaps = gaps;
    }

    public int getAlignLen() {
        return alignLen;
    }

    public void setAlignLen(int alignLen) {
        this.alignLen = alignLen;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public String getQseq() {
        return qseq;
    }

    public void setQseq(String qseq) {
        this.qseq = qseq;
    }

    public String getHseq() {
        return hseq;
    }

    public void setHseq(String hseq) {
        this.hseq = hseq;
    }

    public String getMidline() {
        return midline;
    }

    public void setMidline(String midline) {
        this.midline = midline;
    }

    public Object writeReplace() throws ObjectStreamException {
        // Strings are immutable, so sharing them with the value lets neither side change the
        // other.
        BlastHspValue value = new BlastHspValue();
        value.num = num;
        value.bitScore = bitScore;
        value.score = score;
        value.evalue = evalue;
        value.queryFrom = queryFrom;
        value.queryTo = queryTo;
        value.hitFrom = hitFrom;
        value.hitTo = hitTo;
        value.patternFrom = patternFrom;
        value.patternTo = patternTo;
        value.queryFrame = queryFrame;
        value.hitFrame = hitFrame;
        value.identity = identity;
        value.positive = positive;
        value.gaps = gaps;
        value.alignLen = alignLen;
        value.density = density;
        value.qseq = qseq;
        value.hseq = hseq;
        value.midline = midline;
        return value;
    }

    public void restoreState(Object ob) throws ObjectStreamException {
        // Any state other than a BlastHspValue throws ClassCastException here.
        BlastHspValue value = (BlastHspValue) ob;
        // Every field is overwritten, so nothing set before restoring survives.
        num = value.num;
        bitScore = value.bitScore;
        score = value.score;
        evalue = value.evalue;
        queryFrom = value.queryFrom;
        queryTo = value.queryTo;
        hitFrom = value.hitFrom;
        hitTo = value.hitTo;
        patternFrom = value.patternFrom;
        patternTo = value.patternTo;
        queryFrame = value.queryFrame;
        hitFrame = value.hitFrame;
        identity = value.identity;
        positive = value.positive;
        gaps = value.gaps;
        alignLen = value.alignLen;
        density = value.density;
        qseq = value.qseq;
        hseq = value.hseq;
        midline = value.midline;
    }

    public int getEstimatedSizeInBytes() {
        // A string that was never set or restored is null and is passed to EstimateSize.of as
        // null.
        return BASE_SIZE + EstimateSize.of(qseq) + EstimateSize.of(hseq) + EstimateSize.of(midline);
    }
}
