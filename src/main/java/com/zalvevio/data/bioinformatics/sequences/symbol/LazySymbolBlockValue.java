package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

public class LazySymbolBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
