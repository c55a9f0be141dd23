/*
 * Treats a plain sequence as a one-row alignment whose alignment and sequence positions coincide.
 * The length is the sequence length, and the selection comes from the sequence itself.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public final class SequenceIndexProvider implements IndexProvider {
  public SequenceIndexProvider(Sequence seq) {
    sequence = seq;
  }

  public void cleanup() {
    // nop
  }

  @Override
  public int getSequencePosition(int alignmentPosition) {
    // Positions before the end map to themselves, negatives included. At or past the end, the
    // result is the bitwise complement of the length; for example, length 10 gives -11.
    if (alignmentPosition < sequence.getLength())
      return alignmentPosition;
    else
      return sequence.getLength() ^ -1;
  }

  @Override
  public boolean knowsAlignmentPositions() {
    return true;
  }

  @Override
  public int getAlignmentPosition(int seqPosition, boolean start) {
    // Clamps to 0..length and ignores start; with length 10, -3 gives 0 and 12 gives 10.
    if (seqPosition < 0)
      return 0;
    else if (seqPosition >= sequence.getLength())
      return sequence.getLength();

    return seqPosition;
  }

  @Override
  public int getLength() {
    return sequence.getLength();
  }

  @Override
  public Sequence getSequence() {
    return sequence;
  }

  @Override
  public BasicSequence getBasicSequence() {
    return sequence;
  }

  @Override
  public Region getSelectedRegion() {
    return sequence.getSelection().getRegion();
  }

  @Override
  public int getStep() {
    return 1;
  }

  private Sequence sequence;
}
