/*
 * Serializable holder of one int position, with no range check.
 */
package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

public class OpenPositionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int position;
}
