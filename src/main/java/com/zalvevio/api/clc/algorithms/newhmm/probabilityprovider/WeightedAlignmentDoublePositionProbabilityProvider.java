/*
 * Scores a pair of adjacent alignment columns against a two-dimensional symbol table, combining
 * all aligned sequences by their weights. For each sequence the residues at the column and the
 * next one are expanded to alphabet distributions, their likelihood under the table is taken, and
 * the weighted logs are summed and exponentiated. setDataObject must run first, since it supplies
 * the weights and the alignment.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * ProbabilityProvider for weighted alignments with double matrices
 */
public class WeightedAlignmentDoublePositionProbabilityProvider extends AbstractProbabilityProvider {
	private double[][] frequency;
    /**
     * Typed view of the data object, needed for the per-sequence weights.
     */
    private WeightedAlignmentDataObject wDataObject;
    private Alignment alignment;

    public WeightedAlignmentDoublePositionProbabilityProvider(DoubleFrequencyModel model) {
        super(model);
        frequency = model.getFrequency();
    }

    public void setDataObject(SequentialDataObject object) {
        super.setDataObject(object);
        // The object must be a WeightedAlignmentDataObject; the alignment is cached here, so this
        // call has to come before calculateProbability.
        wDataObject = (WeightedAlignmentDataObject)object;
        alignment = wDataObject.getAlignment();
    }

    public int getLength() {
        // One emission covers two adjacent columns.
        return 2;
    }

    public double calculateProbability(int position) {
        double probability = 0;
        double totalWeight = 0;
        double weightWithMatch = 0;
        for(int i = 0; i < alignment.getSequenceCount(); i++){
            byte residue = alignment.getResidueIndexAt(i, position);
            double weight = wDataObject.getWeight(i);
            totalWeight += weight;
            if(residue >= 0 && residue < frequency.length)
                weightWithMatch += weight;
            // Residues at position and position + 1 of the same sequence are expanded over that
            // sequence's alphabet; position + 1 must exist in the alignment.
            double[] distribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), residue);
            double[] nextDistribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, position + 1));
            double total = 0;
            for(int j = 0; j < frequency.length; j++){
                // The likelihood of the pair at position and position + 1 under the model.
                for(int k = 0; k < frequency[j].length; k++){
                    // Likelihood of the residue pair under the table, with the first distribution
                    // on the row index and the next one on the column index.
                    total += distribution[j] * frequency[j][k] * nextDistribution[k];
                }
            }
            // Summing weight times log total makes the result the product of total to the power
            // weight; totals 0.5 and 0.2 with weights 1 and 2 give 0.5 * 0.2^2 = 0.02. A zero
            // total on a sequence with nonzero weight returns 0 at once, while a zero-weight
            // sequence is skipped.
            if(total != 0)
                probability += Math.log(total) * weight;
            else if(weight != 0)
                return 0;
        }
        // the weight ratio is computed but not applied to the result
        double weightRatio = totalWeight / weightWithMatch;
        return Math.exp(1 * probability);
    }

    public double calculateProbability(int[] positions) {
        // The explicit position-list form is not supported and reports NaN.
        return Double.NaN;
    }

}
