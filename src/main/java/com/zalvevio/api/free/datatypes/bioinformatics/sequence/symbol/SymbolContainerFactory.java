package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

/**
 * Creates symbol containers for sequences.
 */
public interface SymbolContainerFactory {

    /**
     * Returns a container to hold one sequence's symbols.
     */
    SymbolContainer createSymbolContainer();
}
