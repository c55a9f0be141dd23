/*
 * Serializable holder of one raw byte array for a symbol block.
 */
package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

public class LazySymbolBlockValue implements Serializable {

    public byte[] bytes;

    private static final long serialVersionUID = 1L;
}
