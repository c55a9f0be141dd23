/*
 * Extends SymbolContainer with a size that can be read and set, plus the symbols as a byte array.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainer;

public interface SymbolArrayContainer extends SymbolContainer {
   int getSize();

   void setSize(int size);

   byte[] getSymbols();
}
