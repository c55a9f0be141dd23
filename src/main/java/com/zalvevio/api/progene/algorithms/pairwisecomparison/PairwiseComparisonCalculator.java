/*
 * Contract for turning an input that holds numObjects items into a PairwiseComparisonTable.
 * Extending ProgressMeasurable lets the shown implementations report progress with setProgress and
 * check shouldStop during the fill.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;

public interface PairwiseComparisonCalculator
    extends ProgressMeasurable
{
    
    PairwiseComparisonTable createPairwiseComparisonTable(ClcObject input,
                                                          int numObjects,
                                                          String rowLabel,
                                                          String colLabel);
    
    
}
