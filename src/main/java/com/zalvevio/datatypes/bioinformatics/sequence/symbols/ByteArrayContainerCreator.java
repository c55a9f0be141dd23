package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

public class ByteArrayContainerCreator extends AbstractSymbolContainer {
   /**
    * Starts the container with an empty array, so its length is zero.
    */
   @Override
   protected SymbolContainer2 createContainer() {
      return new ByteArraySymbolContainer();
   }

   @Override
   protected SymbolContainer2 createContainer(byte[] bytes) {
      return new ByteArraySymbolContainer(bytes);
   }
}
