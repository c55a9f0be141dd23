/*
 * Supplies ByteArraySymbolContainer instances to AbstractSymbolContainer, either empty or wrapping
 * a given byte array.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

public class ByteArrayContainerCreator extends AbstractSymbolContainer {
   @Override
   protected SubSymbolContainer createContainer() {
      return new ByteArraySymbolContainer();
   }

   @Override
   protected SubSymbolContainer createContainer(byte[] bytes) {
      return new ByteArraySymbolContainer(bytes);
   }
}
