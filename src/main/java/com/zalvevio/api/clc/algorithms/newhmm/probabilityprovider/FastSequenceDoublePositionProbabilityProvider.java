/*
 * Computes emission probabilities for two adjacent residues, reading the residue indices at
 * position and position + 1 from the cached sequence. When both indices fall inside the
 * two-dimensional frequency table, the result is a direct table lookup. Otherwise it defers to the
 * parent's computation. setDataObject must run before either other method, because it caches the
 * sequence that both of them read.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A doublet context parameter model.
 * 
 */
public class FastSequenceDoublePositionProbabilityProvider extends DoublePositionProbabilityProvider implements
        PositionExpectationMaximizer {
    private static final long serialVersionUID = 1974608462603595539L;
    private transient Sequence sequence;

    public FastSequenceDoublePositionProbabilityProvider(DoubleFrequencyModel model) {
        super(model);
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // The data object must be a SequenceDataObject, or this cast throws ClassCastException.
        sequence = ((SequenceDataObject) dataObject).getSequence();
    }

    @Override
    public double calculateProbability(int position) {
        byte firstResidue = sequence.getResidueIndexAt(position);
        byte secondResidue = sequence.getResidueIndexAt(position + 1);
        // For example, with a 4 by 4 table, indices 2 and 3 return frequency[2][3] * multiplier,
        // while an index of 4 or above goes to the parent.
        if (firstResidue < frequency.length && secondResidue < frequency[0].length) {
            return frequency[firstResidue][secondResidue] * multiplier;
        } else {
            return super.calculateProbability(position);
        }
    }

    @Override
    protected double[][] getPosterior(int position) {
        byte firstResidue = sequence.getResidueIndexAt(position);
        byte secondResidue = sequence.getResidueIndexAt(position + 1);
        double[][] posterior = new double[frequency.length][frequency[0].length];
        if (firstResidue >= frequency.length || secondResidue >= frequency[0].length) {
            return super.getPosterior(position);
        }
        // Each cell is the product of entry i of the distribution at position and entry j of the
        // distribution at position + 1. The frequency values are not used here; the table only
        // fixes the array's dimensions.
        for (int i = 0; i < frequency.length; i++) {
            for (int j = 0; j < frequency[i].length; j++) {
                posterior[i][j] = ((DistributionDataObject) dataObject).getDistribution(position)[i]
                        * ((DistributionDataObject) dataObject).getDistribution(position + 1)[j];
            }
        }
        return posterior;
    }
}
