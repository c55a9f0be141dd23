/*
 * Base for the pairwise calculators: it records whether a table is symmetric and keeps a running
 * minimum and maximum, which subclasses update through adjustMinMax for each entry and read when
 * the table is built. Both fields are private and never reset, so a reused instance carries its
 * range over. If no value is accepted, the minimum stays positive infinity and the maximum
 * negative infinity.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;

public abstract class AbstractPairwiseComparisonCalculator
    extends AbstractProgressMeasurable
    implements PairwiseComparisonCalculator
{
    
    protected AbstractPairwiseComparisonCalculator(boolean isSymmetric)
    {
        this.isSymmetric = isSymmetric;
    }
    
    
    
    
    protected final double getMaximumValue()
    {
        return maximumValue;
    }
    
    protected final double getMinimumValue()
    {
        return minimumValue;
    }
    
    protected final boolean isSymmetric()
    {
        return isSymmetric;
    }
    
    
    /**
     * When controlState is 0, NaN and both infinities are skipped, so feeding 3, NaN, 7 and
     * positive infinity leaves the range at 3 to 7.
     */
    protected final void adjustMinMax(double value)
    {
        // Undefined values must not end up in the minimum or maximum
        if (Double.isNaN(value))
        {
            return;
        }
        
        boolean include = value != Double.POSITIVE_INFINITY;
        if (PairwiseComparisonCalculators.controlState == 0)
        {
            // Infinite values are left out of the range
            if (!include)
            {
                return;
            }
            include = value != Double.NEGATIVE_INFINITY;
        }
        
        if (include)
        {
            minimumValue = Math.min(minimumValue, value);
            maximumValue = Math.max(maximumValue, value);
        }
    }
    
    
    
    
    private final boolean isSymmetric;
    
    private double minimumValue = Double.POSITIVE_INFINITY;
    private double maximumValue = Double.NEGATIVE_INFINITY;
    
}
