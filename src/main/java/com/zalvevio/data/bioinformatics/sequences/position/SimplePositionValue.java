/*
 * Serializable holder of a single int position; any int value is accepted.
 */
package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

public class SimplePositionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int position;
}
