/*
 * Scores one alignment column against a single symbol frequency vector, combining all aligned
 * sequences by their weights. Each sequence's residue becomes an alphabet distribution, its
 * likelihood is the dot product with the vector, and the result is the weighted product of these
 * likelihoods computed through logs. setDataObject must run first to supply the weights and the
 * alignment.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * ProbabilityProvider for weighted alignments with single matrices
 */
public class WeightedAlignmentSinglePositionProbabilityProvider extends AbstractProbabilityProvider {
	private double[] frequency;
    private WeightedAlignmentDataObject wDataObject;
    private Alignment alignment;

    public WeightedAlignmentSinglePositionProbabilityProvider(SingleFrequencyModel model) {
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
            double[] distribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), residue);
            double total = 0;
            for(int j = 0; j < frequency.length; j++){
                // For every sequence after the first, a zero distribution entry counts as 0.001,
                // so a one-hot distribution at index 0 with frequency {0.3, 0.7} gives 0.3 for the
                // first sequence and 0.3 + 0.001 * 0.7 = 0.3007 for later ones.
                if(i > 0)
                    if(distribution[j] != 0)
                        total += distribution[j] * frequency[j];
                    else
                        total += 0.001 * frequency[j];
                else
                    total += distribution[j] * frequency[j];
            }
            // Summing weight times log total yields the product of total to the power weight; a
            // zero total on a sequence with nonzero weight returns 0 at once, and a zero-weight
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

    public int getLength() {
        // One emission covers a single column.
        return 1;
    }

    public double calculateProbability(int[] positions) {
        // The explicit position-list form is not supported and reports NaN.
        return Double.NaN;
    }

}
