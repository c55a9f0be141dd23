/*
 * Integer counterpart of the double calculator base: calculateValue gives an int for items i and
 * j, and createTable collects these row by row while updating the shared range through
 * adjustMinMax. The result becomes a SimpleIntPairwiseComparisonTable. Each row begins with a
 * shouldStop check and a setProgress call.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTable;

public abstract class IntPairwiseComparisonCalculator
    extends AbstractPairwiseComparisonCalculator
{
  
    
    protected IntPairwiseComparisonCalculator(boolean isSymmetric)
    {
        super(isSymmetric);
    }
    
    
    
    
    public abstract int calculateValue(ClcObject input, int i, int j);
    
    
    /**
     * For controlState 0 and a symmetric calculator, row i is allocated with i+1 slots just before
     * it is filled, so numObjects 4 yields 10 calls. A non-symmetric calculator allocates the full
     * 4 by 4 array up front and makes 16 calls.
     */
    private int[][] createTable(ClcObject input, int numObjects)
    {
        int flag = PairwiseComparisonCalculators.controlState;
        boolean symmetric = isSymmetric();
        int[][] data;
        
        if (flag == 0)
        {
            if (symmetric)
            {
                data = new int[numObjects][];
            }
            else
            {
                data = new int[numObjects][numObjects];
            }
        }
        else
        {
            data = new int[symmetric ? 1 : 0][numObjects];
        }

        
        for (int i = 0; i < data.length; i++)
        {
            int start = shouldStop() ? 1 : 0;
            if (flag == 0)
            {
                // A stop request returns the partial array at once; unreached symmetric rows are
                // null, so code reading the table cannot assume every row exists.
                if (start != 0)
                {
                    return data;
                }
                setProgress((double)i / (double)(data.length));

                // If symmetric, compute only for j <= i
                if (isSymmetric())
                {
                    data[i] = new int[i+1];
                }
                start = 0;
            }
            
            for (int j = start; j < data[i].length; j++)
            {
                data[i][j] = calculateValue(input, i, j);
                adjustMinMax(data[i][j]);
                if (flag != 0)
                {
                    break;
                }
            }
            
            if (flag != 0)
            {
                return data;
            }
        }
        
        return data;
    }
    
    
    
    
    @Override
    public PairwiseComparisonTable createPairwiseComparisonTable(ClcObject input,
                                                                 int numObjects,
                                                                 String rowLabel,
                                                                 String colLabel)
    
    {
        
        
        // createTable is evaluated before the range getters because arguments run left to right,
        // so the minimum and maximum cover this table's values.
        return new SimpleIntPairwiseComparisonTable(rowLabel, colLabel, numObjects,
                                                    isSymmetric(),
                                                    createTable(input, numObjects),
                                                    getMinimumValue(),
                                                    getMaximumValue());
        
    }
}
