/*
 * Position queries over several numbered sequences that share one alignment coordinate space.
 * SingleSequenceIndexProvider adapts one sequence number of it to IndexProvider by passing that
 * number to each per-sequence method. Queries that take num act on that sequence, and the others
 * act on the whole set.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;

public interface MultiSequencePositionCalculator {
  ClcObject getObject();

  boolean hasMainSequence();
  boolean hasConsensusSequence();

  int getSequenceCount();
  Sequence getSequence(int num);
  BasicSequence getBasicSequence(int num);

  int getSequenceNumber(Sequence sequence);

  int getLength();
  int getSequenceStart(int num);
  int getSequenceEnd(int num);

  Iterator<DoubleInt> getAlignmentColumn(int pos);

  boolean isCovering(int num, int pos);

  int getSequencePosition(int num, int pos);
  boolean knowsAlignmentPositions(int num);
  // Position within the alignment for a position in sequence num.
  int getAlignmentPosition(int num, int pos, boolean round);

  // Null if no selected region.
  Region getSelection(int num);

  /**
   * Per-sequence step that SingleSequenceIndexProvider reports as its own getStep.
   */
  int getStep(int num);
}
