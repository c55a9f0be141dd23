/*
 * Symmetric integer calculator whose entry for items i and j is AlignmentTools.numIdentities on
 * the input cast to Alignment; a non-Alignment input fails with ClassCastException.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;

public final class IdentityPairwiseComparisonCalculator
    extends IntPairwiseComparisonCalculator
{
    public IdentityPairwiseComparisonCalculator()
    {
    super(true);
    }
    
    
    @Override
    public int calculateValue(ClcObject input, int i, int j)
    {
        return AlignmentTools.numIdentities((Alignment)input, i, j);
    }
}
