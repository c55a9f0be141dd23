/*
 * Groups a list of primers with a list of PrimerPairValue entries and an overall score. Each pair
 * lookup scans the pair list from the start. The tuple is saved by putting both lists and the
 * score into a PrimerTupleValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleValue;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.List;

public class PrimerTuple implements Replaceable {

    private List primers = null;
    private List pairValues = null;
    /**
     * Stays -1 until setScore or restoreState assigns a value.
     */
    private double score = -1;

    public PrimerTuple() {
    }

    public PrimerTuple(List primers, List pairValues) {
        this.primers = primers;
        this.pairValues = pairValues;
    }

    /**
     * Scans in list order and returns the first entry whose i and j match exactly, so (1,0) does
     * not match an entry stored as (0,1). A miss returns -1, which is also the default pea, so the
     * two cases look the same. Throws if pairValues is null.
     */
    public int getPea(int i, int j) {
        for (Iterator it = pairValues.iterator(); it.hasNext();) {
            PrimerPairValue ppv = (PrimerPairValue)it.next();
            if (ppv.i==i && ppv.j==j) {
                return ppv.pea;
            }
        }
       return -1;

    }

    public int getPa(int i, int j) {
        for (Iterator it = pairValues.iterator(); it.hasNext();) {
            PrimerPairValue ppv = (PrimerPairValue)it.next();
            if (ppv.i==i && ppv.j==j) {
                return ppv.pa;
            }
        }
       return -1;

    }
    /**
     * Returns null both on a miss and when the matching entry holds a null alignment string.
     */
    public String getPaAlign(int i, int j) {
        for (Iterator it = pairValues.iterator(); it.hasNext();) {
            PrimerPairValue ppv = (PrimerPairValue)it.next();
            if (ppv.i==i && ppv.j==j) {
                return ppv.getPaAlign();
            }
        }
        return null;
    }
    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public int getSize()
    {
        // Unlike get(int), this throws NullPointerException when primers is null.
        return primers.size();
    }

    public int getNumPairs()
    {
        return pairValues.size();
    }

    public Primer get(int i)
    {
        // Returns null for a null list or an index outside 0..size-1 instead of throwing.
        if(primers==null || i<0 || i>=primers.size())
        {
            return null;
        }
        return (Primer)primers.get(i);
    }

    public List getPrimers()
    {
          return primers;
    }

    public Iterator getPrimerPairValueIterator()
    {
        // Returns null, not an empty iterator, when there are no pair values, so callers must
        // check.
        if (pairValues==null)
        {
            return null;
        }
        else
        {
            return pairValues.iterator();
        }
    }
    public List getPairValues() {
        return pairValues;
    }

    public Object writeReplace()
            throws ObjectStreamException {
        PrimerTupleValue value =
                new PrimerTupleValue();
        // Both lists go into the value as the same references, not as copies.
        value.primers = primers;
        value.pairValues = pairValues;
        value.score = score;
        return value;
    }

    public void restoreState(Object state) {
        PrimerTupleValue value =
            (PrimerTupleValue) state;
        primers = value.primers;
        pairValues = value.pairValues;
        score = value.score;
    }
}
