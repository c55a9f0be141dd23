/*
 * Immutable holder of a single integer position, set once in the constructor.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class PositionInformation {

    private int position;

    public PositionInformation(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
