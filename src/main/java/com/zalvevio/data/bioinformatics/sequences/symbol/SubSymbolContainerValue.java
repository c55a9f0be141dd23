package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

public class SubSymbolContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start;
}
