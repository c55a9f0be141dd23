package com.zalvevio.data.bioinformatics.sequences.trace;

import java.io.Serializable;

public class TraceDataValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
