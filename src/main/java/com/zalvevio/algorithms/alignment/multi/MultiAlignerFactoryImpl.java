/*
 * Supplies DNA multiple aligners to the facade. Each call builds a new ProgressiveMultiAligner
 * scored with the nucleotide matrix from ScoringMatrices, passing the start, end and open
 * penalties and the dynamic-order flag through unchanged.
 */
package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.ScoringMatrices;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerFactoryFacade;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;

public class MultiAlignerFactoryImpl
        extends MultiAlignerFactoryFacade
{
    public static final int UNOBFUSCATED = 0;

    @Override
    public MultiAlignerInterface createDNAMultiAligner(int startPenalty, int endPenalty, int openPenalty, boolean dynamicOrder)
    {
        return new ProgressiveMultiAligner(ScoringMatrices.getNucleotideScores(), startPenalty, endPenalty, openPenalty, dynamicOrder);
    }
}
