/*
 * Serializable pair of int bounds, min and max; nothing requires min to be at most max.
 */
package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

public class UncertainPositionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int min,max;
}
