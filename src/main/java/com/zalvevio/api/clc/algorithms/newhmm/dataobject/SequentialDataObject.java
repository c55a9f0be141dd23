package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * This interface defines the ability to provide a data object in a sequential way, i.e. the position of this object can
 * be queried.
 */
public interface SequentialDataObject {

    /**
     * Gives the number of positions, which is the exclusive upper bound for position arguments.
     */
    int getLength();
}
