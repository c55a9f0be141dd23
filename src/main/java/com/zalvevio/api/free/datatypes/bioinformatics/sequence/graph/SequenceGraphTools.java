/*
 * Adapts a symbol sequence and a SequenceGraph into a DoubleSource, so graph values can be read by
 * index or copied in bulk without first building an array. Every read goes to the graph with the
 * same captured iterator, length and alphabet. get asks getValue for one index, and arrayCopy asks
 * fillValues for a whole run.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public final class SequenceGraphTools {

   public static int a;


   public static DoubleSource asDoubleSource(SymbolSource source, final SequenceGraph graph) {
      // The iterator, length and alphabet are read from source once, here, and stay fixed for the
      // returned object.
      return asDoubleSource(source.getSymbolIterator(), source.getLength(), source.getAlphabet(), graph);
   }

   public static DoubleSource asDoubleSource(final BulkByteIterator symbols, final int length, final Alphabet alphabet, final SequenceGraph graph) {
      return new DoubleSource() {
         {
            int current = SequenceGraphTools.a;
            if (AbstractClcObject.a) {
               current++;
               SequenceGraphTools.a = current;
            }
         }
         public int length() {
            return length;
         }

         public double get(int index) {
            // Each call hands the graph the full captured context, so the same iterator object is
            // shared by every read.
            return graph.getValue(index, symbols, length, alphabet);
         }

         public void arrayCopy(int from, double[] values, int offset, int count) {
            int current = SequenceGraphTools.a;
            // Writes count values into values starting at offset, taken from sequence position
            // from onward.
            graph.fillValues(from, symbols, length, alphabet, values, offset, count);
            if (current != 0) {
               AbstractClcObject.a = !AbstractClcObject.a;
            }
         }
      };
   }

   private SequenceGraphTools() {}
}
