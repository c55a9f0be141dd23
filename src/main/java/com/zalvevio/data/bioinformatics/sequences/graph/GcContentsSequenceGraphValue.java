package com.zalvevio.data.bioinformatics.sequences.graph;

import java.io.Serializable;

public class GcContentsSequenceGraphValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
