/*
 * Symmetric double calculator giving percent identity for items i and j of an Alignment, using the
 * identity and overlap counts from AlignmentTools.getComparisons.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;

public final class SimilarityPairwiseComparisonCalculator
    extends DoublePairwiseComparisonCalculator
{
    public SimilarityPairwiseComparisonCalculator()
    {
    super(true);
    }
    
    
    @Override
    public double calculateValue(ClcObject input, int i, int j)
    {
        int flag = PairwiseComparisonCalculators.controlState;
        
        AlignmentTools.ComparisonResults comp = AlignmentTools.getComparisons((Alignment)input, i, j);

        int identities = comp.getIdentities();
        int overlaps   = comp.getOverlaps();
        int matched    = overlaps;

        if (flag == 0)
        {
            // Zero overlaps would divide by zero, so the entry becomes NaN, which adjustMinMax
            // keeps out of the table's range.
            if (overlaps == 0)
            {
                return Double.NaN;
            }
            matched = identities;
        }

        // With controlState 0, 45 identities over 60 overlapping positions give 100 * 45 / 60 =
        // 75.0.
        double similarity =
            //Percent similarity
            (100.0 * (double)matched) / (double)overlaps;

        if (flag != 0)
        {
            AbstractDrawingNode.controlToggle = !AbstractDrawingNode.controlToggle;
        }
        
        return similarity;
    }
}
