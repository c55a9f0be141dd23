/*
 * Declares the locator-free queries of an indexer over one sequence: its length, start and end
 * bounds, child layout, coverage checks and conversion between alignment and sequence positions.
 * SequenceIndexer implements these by treating its sequence as a single child spanning 0 to its
 * length, with alignment positions equal to sequence positions.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface SingleIndexer extends SequenceProvider {
  SingleIndexer getConcurrentInstance();
  BasicSequence getBasicSequence();
  Region getSelection();
  int getLength();
  int getSequenceStart();
  int getSequenceStart(int sequenceChildIndex);
  int getSequenceEnd();
  int getSequenceEnd(int sequenceChildIndex);
  int getSequenceChildCount();
  int getMinimumChildDistance();
  int getSequenceChildSeparator(int sequenceChildIndex);
  int getSequenceChildIndex(int sequencePosition);
  boolean isCovering(int sequencePostion);
  boolean isCovering(final int sequencePosition, int sequenceChildIndex);
  int getSequencePosition(int sequenceChildIndex, int alignmentPosition);
  boolean knowsAlignmentPositions();
  int getAlignmentPosition(int sequencePosition,  boolean end);
  int getStep();
}
