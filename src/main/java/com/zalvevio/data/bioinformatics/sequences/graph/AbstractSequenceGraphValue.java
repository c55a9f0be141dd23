/*
 * Serializable base class with no fields of its own, extended by GcContentsSequenceGraphValue.
 */
package com.zalvevio.data.bioinformatics.sequences.graph;

import java.io.Serializable;

public class AbstractSequenceGraphValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
