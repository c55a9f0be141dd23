/*
 * Exposes one numbered row of an alignment through the IndexProvider contract. It forwards
 * position, length, sequence and selection queries to the alignment with the fixed row number. It
 * maps alignment columns to sequence positions but not back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/*
 * IndexProvider for a single sequence within an alignment.
 */
public final class AlignmentSequenceIndexProvider implements IndexProvider {
  /**
   * Set to null by cleanup, so any query after cleanup fails with a NullPointerException.
   */
  private Alignment alignment;
  private final int sequenceNumber;

  public AlignmentSequenceIndexProvider(Alignment alignment, int sequenceNumber) {
    this.alignment = alignment;
    this.sequenceNumber = sequenceNumber;
  }

  public void cleanup() {
    alignment = null;
  }


  @Override
  public int getSequencePosition(int alignmentPosition) {
    return alignment.getSequencePosition(sequenceNumber, alignmentPosition);
  }

  @Override
  public boolean knowsAlignmentPositions() {
    return false;
  }

  /**
   * Unsupported, which matches knowsAlignmentPositions returning false, so callers must check that
   * method first.
   */
  @Override
  public int getAlignmentPosition(int seqPosition, boolean start) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getLength() {
    return alignment.getLength();
  }

  @Override
  public Sequence getSequence() {
    return alignment.getSequence(sequenceNumber);
  }

  @Override
  public BasicSequence getBasicSequence() {
    return alignment.getSequence(sequenceNumber);
  }

  @Override
  public Region getSelectedRegion() {
    // The alignment-wide region is returned only when this row is part of the selection; otherwise
    // the result is null.
    AlignmentSelection sel = alignment.getSelection();
    if (sel.isSequenceSelected(sequenceNumber))
      return sel.getRegion();
    else
      return null;
  }

  @Override
  public int getStep() {
    return 1;
  }
}
