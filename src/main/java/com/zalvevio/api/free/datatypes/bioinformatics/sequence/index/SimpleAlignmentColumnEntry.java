/*
 * Holds one fixed pairing of an alignment position, a locator and a single sequence position, and
 * answers the AlignmentColumnEntry queries from those three fields.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

public final class SimpleAlignmentColumnEntry implements AlignmentColumnEntry {
  
  private final int alignmentPosition;
  
  private final SequenceLocator locator;
  
  private final int sequencePosition;
  
  public SimpleAlignmentColumnEntry(final int alignmentPosition, final SequenceLocator locator, final int sequencePosition) {
    this.alignmentPosition = alignmentPosition;
    this.locator = locator;
    this.sequencePosition = sequencePosition;
  }

  @Override
  public int getAlignmentPosition() {
    return alignmentPosition;
  }

  @Override
  public int getSequencePositionCount() {
    return 1;
  }

  @Override
  public SequenceLocator getSequenceLocator() {
    return locator;
  }

  /**
   * The index is ignored because only one sequence position is stored.
   */
  @Override
  public int getSequencePosition(final int alignmentIndex) {
    return sequencePosition;
  }
  
  @Override
  public int[] getSequencePositions() {
    // Builds a new one-element array on each call, so changing the result leaves the entry
    // untouched.
    return new int[] {sequencePosition};
  }
  
  @Override
  public String toString() {
    // Joins the three values with no separator between them.
    return "" + alignmentPosition + "" + locator + "" + sequencePosition + "";
  }
  
}
