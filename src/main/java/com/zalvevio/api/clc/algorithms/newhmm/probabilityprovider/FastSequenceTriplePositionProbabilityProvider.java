/*
 * Computes emission probabilities for three consecutive residues, at position, position + 1 and
 * position + 2. When all three residue indices fall inside the three-dimensional frequency table,
 * the result is a direct table lookup scaled by the multiplier. Otherwise both the probability and
 * the posterior come from the parent class. setDataObject caches the sequence that both methods
 * read, so it has to be called first. Callers must keep position + 2 inside the sequence.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A triplet context parameter model.
 * 
 */
public class FastSequenceTriplePositionProbabilityProvider extends TriplePositionProbabilityProvider implements
        PositionExpectationMaximizer {
    private static final long serialVersionUID = 1974608462603595539L;
    private transient Sequence sequence;

    public FastSequenceTriplePositionProbabilityProvider(TripleFrequencyModel model) {
        super(model);
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // Casting requires a SequenceDataObject; other data object types throw here.
        sequence = ((SequenceDataObject) dataObject).getSequence();
    }

    @Override
    public double calculateProbability(int position) {
        byte firstResidue = sequence.getResidueIndexAt(position);
        byte secondResidue = sequence.getResidueIndexAt(position + 1);
        byte thirdResidue = sequence.getResidueIndexAt(position + 2);

        // Each index is checked against its own dimension. For a 4x4x4 table, indices 0, 3 and 2
        // read frequency[0][3][2], and any index of 4 or more falls back to the parent.
        if (firstResidue < frequency.length && secondResidue < frequency[0].length && thirdResidue < frequency[0][0].length) {
            return frequency[firstResidue][secondResidue][thirdResidue] * multiplier;
        } else {
            return super.calculateProbability(position);
        }
    }

    @Override
    protected double[][][] getPosterior(int position) {

        byte firstResidue = sequence.getResidueIndexAt(position);
        byte secondResidue = sequence.getResidueIndexAt(position + 1);
        byte thirdResidue = sequence.getResidueIndexAt(position + 2);
        // The array is sized from the table's first row and first column, so every row is expected
        // to have the same lengths.
        double[][][] posterior = new double[frequency.length][frequency[0].length][frequency[0][0].length];

        // One out-of-range index is enough to send the whole posterior to the parent.
        if (firstResidue >= frequency.length || secondResidue >= frequency[0].length || thirdResidue >= frequency[0][0].length) {
            return super.getPosterior(position);
        }
        // Each cell is the product of the three positions' distribution entries i, j and k. The
        // frequencies themselves are not used in this product.
        for (int i = 0; i < frequency.length; i++) {
            for (int j = 0; j < frequency[i].length; j++) {
                for (int k = 0; k < frequency[i][j].length; k++) {
                    posterior[i][j][k] = ((DistributionDataObject) dataObject).getDistribution(position)[i]
                            * ((DistributionDataObject) dataObject).getDistribution(position + 1)[j]
                            * ((DistributionDataObject) dataObject).getDistribution(position + 2)[k];
                }
            }
        }

        return posterior;
    }

}
