package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

/**
 * A symbol container of the sequence implementations.
 */
public interface SymbolContainer extends com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainer {
}
