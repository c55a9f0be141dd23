/*
 * Has no fields; CounterSequenceClusterGraphValue extends it and adds a counter String.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.graph;

import java.io.Serializable;

public class AbstractSequenceClusterGraphValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
