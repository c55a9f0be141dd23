/*
 * Subclass of SubSymbolContainerValue with no fields beyond start and containers.
 */
package com.zalvevio.data.bioinformatics.sequences.symbol;

public class LazySymbolContainerValue extends SubSymbolContainerValue {

    private static final long serialVersionUID = 1L;
}
