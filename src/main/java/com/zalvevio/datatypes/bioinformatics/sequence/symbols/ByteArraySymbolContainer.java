/*
 * Holds a sequence's symbols in a single byte array and exposes them through forward, reverse and
 * alphabet-mapped byte iterators. Edits never grow the array in place: replaceSymbols builds a
 * resized array and swaps it in.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public class ByteArraySymbolContainer extends SubSymbolContainer {
   /**
    * Replaced as a whole by replaceSymbols and set to null by delete.
    */
   private byte[] bytes;

   public ByteArraySymbolContainer() {
      this.bytes = new byte[0];
   }

   public ByteArraySymbolContainer(byte[] bytes) {
      // Keeps the caller's array itself, so later writes to it show in this container.
      this.bytes = bytes;
   }

   public int getLength() {
      return this.bytes.length;
   }

   public BulkByteIterator getSymbolIterator() {
      return new ByteArrayIterator(this.bytes);
   }

   public BulkByteIterator getResidueIterator(final Alphabet alphabet) {
      return new AbstractMappedByteArrayIterator(this.bytes) {
         // Each stored symbol is mapped through the alphabet's getResidueIndex.
         protected byte map(byte symbol) {
            return alphabet.getResidueIndex(symbol);
         }
      };
   }

   public void replaceSymbols(int start, int end, byte[] replacement, int repStart, int repEnd) {
      boolean oldCheckDisabled = checksDisabled;
      // Size change is the replacement length minus the removed length. Example: 10 bytes, start
      // 2, end 5, replacement bytes 1..3 give offset -3 + 2 = -1 and a 9-byte array.
      int offset = -(end - start) + (repEnd - repStart);
      byte[] newSymbols = new byte[this.bytes.length + offset];

      try {
         System.arraycopy(this.bytes, 0, newSymbols, 0, start);
         // The tail after end shifts by offset. In the example, bytes 5..9 land at 4..8, leaving
         // 2..3 free for the replacement.
         System.arraycopy(this.bytes, end, newSymbols, end + offset, this.bytes.length - end);
         System.arraycopy(replacement, repStart, newSymbols, start, repEnd - repStart);
         this.bytes = newSymbols;
         if (!AbstractDrawingNode.guardFlag) {
            return;
         }
      } catch (UnsupportedOperationException e) {
         throw e;
      }

      checksDisabled = !oldCheckDisabled;
   }

   @Override
   void delete() {
      this.bytes = null;
   }

   public BulkByteIterator getReverseSymbolIterator() {
      return new ReverseByteArrayIterator(this.bytes);
   }

   @Override
   public byte[] getSymbols() {
      // Returns the live array, so callers' writes change this container.
      return this.bytes;
   }

   public void fillSymbols(int start, int length, byte[] dest, int destStart) {
      throw new UnsupportedOperationException();
   }
}
