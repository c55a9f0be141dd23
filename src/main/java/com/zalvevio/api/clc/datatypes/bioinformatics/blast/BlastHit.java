package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastHitIF;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastHitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class BlastHit implements Replaceable, SizeEstimateable, BlastHitIF {
    private static final int BASE_SIZE = 200;

    private static final long serialVersionUID = 1L;
    protected int num;
    protected String id;
    protected String def;
    protected String accession;
    protected int len;

    protected List<BlastHsp> hsps = new ArrayList<BlastHsp>();


    /**
     * Returns the accession.
     *
     * @return String
     */
    public String getAccession() {
        return accession;
    }

    /**
     * Sets the accession.
     *
     * @param accession The accession to set
     */
    public void setAccession(String accession) {
        this.accession = accession;
    }

    /**
     * Returns the def.
     *
     * @return String
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the def.
     *
     * @param def The def to set
     */
    public void setDef(String def) {
        this.def = def;
    }


    public BlastHsp getHsp(int i) {
        return hsps.get(i);
    }

    public BlastHsp[] getHsps() {
        return hsps.toArray(new BlastHsp[0]);
    }

    public void addHsp(BlastHsp hsp) {
        hsps.add(hsp);
    }

    public void setHsps(List<BlastHsp> hsps) {
        this.hsps = hsps;
    }

    /**
     * Returns the id.
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id The id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the len.
     *
     * @return int
     */
    public int getLen() {
        return len;
    }

    /**
     * Sets the len.
     *
     * @param len The len to set
     */
    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Returns the num.
     *
     * @return int
     */
    public int getNum() {
        return num;
    }

    /**
     * Sets the num.
     *
     * @param num The num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    public Object writeReplace() throws ObjectStreamException {

        BlastHitValue bhv = new BlastHitValue();

        bhv.num = num;
        bhv.id = id;
        bhv.def = def;
        bhv.accession = accession;
        bhv.len = len;

        bhv.hsps = new ArrayList<BlastHsp>(this.hsps);

        return bhv;
    }

    public void restoreState(Object ob) throws ObjectStreamException {

        BlastHitValue bhv = (BlastHitValue) ob;

        num = bhv.num;
        id = bhv.id;
        def = bhv.def;
        accession = bhv.accession;
        len = bhv.len;

        hsps = bhv.hsps;
    }

    public int getEstimatedSizeInBytes() {
        return BASE_SIZE + EstimateSize.of(def) + EstimateSize.of(hsps);
    }


}
