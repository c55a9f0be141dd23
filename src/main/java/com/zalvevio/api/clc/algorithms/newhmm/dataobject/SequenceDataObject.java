/*
 * Adapts a sequence as sequential data whose symbol count is its alphabet size; the distribution
 * at each position comes from the residue index there, through AlphabetTools.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class SequenceDataObject extends AbstractPosteriorDataObject implements DistributionDataObject {

    private Sequence sequence;

    public SequenceDataObject(Sequence sequence) {
        this.sequence = sequence;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public int getLength() {
        return sequence.getLength();
    }

    public int getSymbolCount() {
        return sequence.getAlphabet().size();
    }

    /**
     * No map vector is offered for plain sequences, so callers always get null.
     */
    public double[] getMapArray(int pos) {
        return null;
    }

    public double[] getDistribution(int i) {
        return AlphabetTools.getDistribution(sequence.getAlphabet(), sequence.getResidueIndexAt(i));
    }
}
