package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/** The stored start of a symbol container and its parts. */
public class SubSymbolContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start;
    /**
     * Untyped elements; each one must itself be serializable or writing this value fails.
     */
    public Object[] containers;
}
