/*
 * Implements the symbol container factory by returning a new LazySymbolContainer on every call, so
 * callers never share an instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;

public class LazySymbolContainerFactory implements SymbolContainerFactory {
   public SymbolContainer createSymbolContainer() {
      return new LazySymbolContainer();
   }
}
