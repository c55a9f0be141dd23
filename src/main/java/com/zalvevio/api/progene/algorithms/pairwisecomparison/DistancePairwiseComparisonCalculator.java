/*
 * Symmetric double calculator: the entry for items i and j comes from
 * JukesCantorMethods.getCorrectedDistance on the input cast to Alignment, and other input types
 * throw ClassCastException.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.JukesCantorMethods;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

public final class DistancePairwiseComparisonCalculator
    extends DoublePairwiseComparisonCalculator
{
    public DistancePairwiseComparisonCalculator()
    {
    super(true);
    }
    
    
    @Override
    public double calculateValue(ClcObject input, int i, int j)
    {
        return JukesCantorMethods.getCorrectedDistance((Alignment)input, i, j);
    }
}
