/*
 * Serializable pair of a boolean array of enabled flags and an infoProviderName string.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.io.Serializable;

public class SequenceDisableAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean[] isEnabled;
    public String infoProviderName;
}
