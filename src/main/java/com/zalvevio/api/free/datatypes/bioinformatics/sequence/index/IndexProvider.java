/*
 * Contract for mapping between alignment columns and positions in a single sequence, and for
 * reaching that sequence, its selected region and its step.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface IndexProvider extends SequenceProvider {
  int getSequencePosition(int alignmentPosition);
  boolean knowsAlignmentPositions();
  int getAlignmentPosition(int seqPosition, boolean round);
  int getLength();

  BasicSequence getBasicSequence();

  // Null if no selected region.
  Region getSelectedRegion();
  int getStep();
}
