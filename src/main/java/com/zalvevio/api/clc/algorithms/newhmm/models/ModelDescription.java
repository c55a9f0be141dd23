/*
 * Describes a named, identifiable model that can supply a probability calculator for a given data
 * object and print itself at a chosen indentation.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

public interface ModelDescription extends Identifiable {
    public String getName();
    public String getClassKey();
    public void setName(String newName);

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject);


    public String toString(int indentation);
}
