/*
 * Serializable block of symbol bytes with an int index and a string id.
 */
package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

public class SymbolsBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int index;
    public byte[] symbols;
    public String id;
}
