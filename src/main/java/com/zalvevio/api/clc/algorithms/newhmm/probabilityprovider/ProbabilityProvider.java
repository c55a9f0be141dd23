package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * Describes a probability provider that provides probabilities that the specified state would emit the data byte specified at the
 * given position.
 * 
 */
public interface ProbabilityProvider {
    public double getZeroLengthProbability(int fromNode);

    public double calculateProbability(int position);

    /**
     * The observation array holds positions; single-position providers read only its first
     * element.
     */
    public double calculateProbability(int[] observation);

    public void setDataObject(SequentialDataObject dataObject);

    /**
     * Number of consecutive data positions one emission consumes.
     */
    public int getLength();

    public void setMultiplier(double multiplier);

    public ModelDescription getModel();
}
