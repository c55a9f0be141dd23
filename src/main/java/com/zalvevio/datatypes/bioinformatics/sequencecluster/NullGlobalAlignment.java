/*
 * Null object for GlobalAlignment: it holds no state, and every alignment, coverage and paired-end
 * query throws UnsupportedOperationException, so callers must recognise it before asking for
 * positions or statistics. Only the size estimate and the serialization hooks do anything. Writing
 * replaces it with a NullGlobalAlignmentValue, and restoring accepts any state and changes
 * nothing.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;

import java.io.ObjectStreamException;

final class NullGlobalAlignment implements GlobalAlignment, Replaceable, SizeEstimateable {

   public NullGlobalAlignment() {}

   /**
    * Fixed estimate; the object has no fields, so nothing can make it vary.
    */
   public int getEstimatedSizeInBytes() {
      return 16;
   }

   /**
    * From here through isIntersecting, each query throws before reading its arguments, so no
    * argument value changes the outcome, not even an out-of-range match index.
    */
   public int[] getGaps() {
      throw new UnsupportedOperationException();
   }

   public int findCoveringChild(boolean flag, int matchIndex, int start, int end, int startChild) {
      throw new UnsupportedOperationException();
   }

   public int findIntersectingChild(boolean flag, int matchIndex, int start, int end, int startChild) {
      throw new UnsupportedOperationException();
   }

   public int getMinimumChildDistance(boolean flag, int matchIndex) {
      throw new UnsupportedOperationException();
   }

   public int getMatchChildCount(int matchIndex) {
      throw new UnsupportedOperationException();
   }

   /**
    * Position lookups give no fallback result, such as echoing the input position; they throw like
    * the rest.
    */
   public int getAlignmentPositionMain(boolean flag, int position, boolean secondFlag) {
      throw new UnsupportedOperationException();
   }

   public int getAlignmentPositionMatch(boolean flag, int matchIndex, int position, boolean secondFlag) {
      throw new UnsupportedOperationException();
   }

   public DoubleInt getIntersectingMatches(boolean flag, int start, int end) {
      throw new UnsupportedOperationException();
   }

   public int getLength(boolean flag) {
      throw new UnsupportedOperationException();
   }

   public int getMainEnd(boolean flag) {
      throw new UnsupportedOperationException();
   }

   public int getMainPosition(boolean flag, int position) {
      throw new UnsupportedOperationException();
   }

   public int getMainStart(boolean flag) {
      throw new UnsupportedOperationException();
   }

   public int getMatchEnd(boolean flag, int matchIndex) {
      throw new UnsupportedOperationException();
   }

   public int getMatchEnd(boolean flag, int matchIndex, int childIndex) {
      throw new UnsupportedOperationException();
   }

   public int getMatchPosition(boolean flag, int matchIndex, int position) {
      throw new UnsupportedOperationException();
   }

   public int getMatchPosition(boolean flag, int matchIndex, int childIndex, int position) {
      throw new UnsupportedOperationException();
   }

   public int[] getMatchPositions(boolean flag, int matchIndex) {
      throw new UnsupportedOperationException();
   }

   public int[] getMatchPositions(boolean flag, int matchIndex, int childIndex) {
      throw new UnsupportedOperationException();
   }

   public int getMatchStart(boolean flag, int matchIndex) {
      throw new UnsupportedOperationException();
   }

   public int getMatchStart(boolean flag, int matchIndex, int childIndex) {
      throw new UnsupportedOperationException();
   }

   /**
    * The coverage and paired-end statistics throw rather than returning 0 or NaN, so a caller that
    * gathers statistics over several alignments must skip this one.
    */
   public int getMinCoverage() {
      throw new UnsupportedOperationException();
   }

   public int getMaxCoverage() {
      throw new UnsupportedOperationException();
   }

   public double getAverageCoverage() {
      throw new UnsupportedOperationException();
   }

   public int getMinPairedEndDistance() {
      throw new UnsupportedOperationException();
   }

   public int getMaxPairedEndDistance() {
      throw new UnsupportedOperationException();
   }

   public double getAveragePairedEndDistance() {
      throw new UnsupportedOperationException();
   }

   /**
    * The boolean tests throw as well instead of answering false.
    */
   public boolean isBetweenPairedEnds(int matchIndex, int position) {
      throw new UnsupportedOperationException();
   }

   public boolean isIntersecting(boolean flag, int matchIndex, int start, int end) {
      throw new UnsupportedOperationException();
   }

   /**
    * Accepts any state, including null, and leaves the object unchanged, since there is nothing to
    * restore.
    */
   public void restoreState(Object state) throws ObjectStreamException {}

   /**
    * Each write produces a new NullGlobalAlignmentValue in place of this object, so the value
    * object, not this instance, is what gets written.
    */
   public Object writeReplace() throws ObjectStreamException {
      return new NullGlobalAlignmentValue();
   }


}
