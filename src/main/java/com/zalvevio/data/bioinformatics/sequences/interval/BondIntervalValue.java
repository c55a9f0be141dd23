/*
 * Holds a first and a last Position and an int strand. Its fields match BetweenIntervalValue, but
 * a serialized stream records the class name, so the two cannot be read as each other.
 */
package com.zalvevio.data.bioinformatics.sequences.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;

import java.io.Serializable;

public class BondIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Position firstPos;
    public Position lastPos;
    public int strand;
}
