/*
 * Presents one Sequence as an alignment with itself, so alignment and sequence positions are equal
 * and the whole sequence forms a single child running from 0 to its length. Every overload that
 * takes a SequenceLocator or a child index ignores that argument and gives the same result as its
 * plain form. LOCATOR is the only locator it hands out. Beyond the wrapped sequence no state is
 * kept, and lengths and selections are read from the sequence on each call rather than cached.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.Iterator;

public class SequenceIndexer implements MultiIndexer,SingleIndexer, BasicIndexer {

  private final Sequence sequence;

  /**
   * Single shared locator for the wrapped sequence; getSequenceLocator returns it whatever
   * sequence is passed in.
   */
  public static final SequenceLocator LOCATOR = IndexSequenceLocator.valueOf(0);

  public SequenceIndexer(final Sequence sequence) {
    this.sequence = sequence;
  }

  /**
   * Returns this same object rather than a new indexer, so the result shares the wrapped sequence.
   */
  public SequenceIndexer getConcurrentInstance() {
    return this;
  }

  /**
   * Builds one entry whose sequence position equals the alignment position; the position is not
   * checked against the length, so 15 on a length-10 sequence still yields an entry for 15.
   */
  public Iterator<AlignmentColumnEntry> getAlignmentColumn(final int alignmentPosition) {
    final int sequencePosition = alignmentPosition;
    return Collections.<AlignmentColumnEntry>singletonList(new DefaultAlignmentColumnEntry(alignmentPosition, LOCATOR, new int[]{sequencePosition})).iterator();
  }

  /**
   * Clamps into the range 0 to length and ignores end: with length 10, -3 gives 0, 4 gives 4 and
   * 12 gives 10.
   */
  public int getAlignmentPosition (int sequencePosition,  boolean end) {
    if (sequencePosition < 0)
      return 0;
    if (sequencePosition < sequence.getLength())
      return sequencePosition;
    return sequence.getLength();
  }

  public int getAlignmentPosition(final SequenceLocator sequenceLocator, int sequencePosition,  boolean end) {
    return getAlignmentPosition(sequencePosition, end);
  }

  public Alphabet getAlphabet() {
    return sequence.getAlphabet();
  }

  public BasicSequence getBasicSequence() {
    return sequence;
  }

  @Override
  public BasicSequence getBasicSequence(SequenceLocator sequenceLocator) {
    return sequence;
  }

  public int getChildEnd() {
    return sequence.getLength();
  }

  public int getChildStart() {
    return 0;
  }

  public int getLength() {
    return sequence.getLength();
  }

  /**
   * There is no separate main indexer, so this throws IllegalStateException, while getMainLocator
   * returns null.
   */
  @Override
  public BasicIndexer getMainIndexer() {
    throw new IllegalStateException();
  }

  @Override
  public SequenceLocator getMainLocator() {
    return null;
  }

  /**
   * With only one child there is no pair of children to measure, so Integer.MAX_VALUE is returned.
   */
  @Override
  public int getMinimumChildDistance(SequenceLocator sequenceLocator) {
    return Integer.MAX_VALUE;
  }

  @Override
  public int getMinimumChildDistance() {
    return Integer.MAX_VALUE;
  }

  public Sequence getObject() {
    return sequence;
  }

  public Region getSelection() {
    return sequence.getSelection().getRegion();
  }

  @Override
  public Region getSelection(SequenceLocator sequenceLocator) {
    return sequence.getSelection().getRegion();
  }

  public Sequence getSequence() {
    return sequence;
  }

  @Override
  public Sequence getSequence(SequenceLocator sequenceLocator) {
    return sequence;
  }

  public int getSequenceChildCount() {
    return 1;
  }

  public int getSequenceChildCount(SequenceLocator sequenceLocator) {
    return 1;
  }

  /**
   * Index 0 maps to 0, and any other index, including a negative one, maps to the length.
   */
  public int getSequenceChildSeparator(int sequenceChildIndex) {
    if (sequenceChildIndex == 0)
      return 0;
    return sequence.getLength();
  }

  public int getSequenceChildSeparator(SequenceLocator sequenceLocator, int sequenceChildIndex) {
    if (sequenceChildIndex == 0)
      return 0;
    return sequence.getLength();
  }

  public int getSequenceChildIndex(int sequencePosition) {
    return 0;
  }

  public int getSequenceChildIndex(SequenceLocator sequenceLocator, int sequencePosition) {
    return 0;
  }
  
  /**
   * Counts the one sequence only when containingSequenceInfo is true; includePartial has no
   * effect, and getSequenceLocators follows the same rule.
   */
  @Override
  public int getSequenceCount (boolean includePartial,  boolean containingSequenceInfo) {
	  return containingSequenceInfo ? 1 : 0;
  }

  public int getSequenceEnd() {
    return sequence.getLength();
  }

  public int getSequenceEnd(int sequenceChildIndex) {
    return sequence.getLength();
  }

  public int getSequenceEnd(SequenceLocator sequenceLocator) {
    return sequence.getLength();
  }

  public int getSequenceEnd(SequenceLocator sequenceLocator, int sequenceChildIndex) {
    return sequence.getLength();
  }

  @Override
  public SequenceLocator getSequenceLocator(BasicSequence sequence) {
    return LOCATOR;
  }

  public Iterator<SequenceLocator> getSequenceLocators(boolean includePartial,  boolean containingSequenceInfo) {
	  return containingSequenceInfo ? Collections.<SequenceLocator>singletonList(LOCATOR).iterator() : Collections.<SequenceLocator>emptyList().iterator();
  }

  /**
   * Gives an empty iterator when the first locator is null or the second is LOCATOR itself,
   * compared by reference; otherwise gives LOCATOR alone.
   */
  public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator sequenceLocator, SequenceLocator sequenceLocator2) {
	  if (sequenceLocator == null || sequenceLocator2 == LOCATOR)
		  return Collections.<SequenceLocator>emptyList().iterator();
	  return Collections.<SequenceLocator>singletonList(LOCATOR).iterator();
  }

  // Positions at or past the end are reported as the bitwise complement of the length
  public int getSequencePosition(int alignmentPosition) {
    // With length 10, positions 0 to 9 come back unchanged, while 10 or 25 both give ~10, which is
    // -11; negative inputs are returned as they are.
    if (alignmentPosition >= sequence.getLength())
      return ~sequence.getLength();
    return alignmentPosition;
  }
  
  public int getSequencePosition(int sequenceChildIndex, final int alignmentPosition) {
    return getSequencePosition(alignmentPosition);
  }

  public int getSequencePosition(SequenceLocator sequenceLocator, int sequenceChild, int alignmentPosition) {
    return getSequencePosition(alignmentPosition);
  }

  public int getSequenceStart() {
    return 0;
  }

  public int getSequenceStart(int sequenceChildIndex) {
    return 0;
  }

  public int getSequenceStart(SequenceLocator sequenceLocator) {
    return 0;
  }

  public int getSequenceStart(SequenceLocator sequenceLocator, int sequenceChildIndex) {
    return 0;
  }

  public int getStep() {
    return 1;
  }

  @Override
  public int getStep(SequenceLocator sequenceLocator) {
    return 1;
  }

  /**
   * Reports coverage for every position, including positions outside 0 to length.
   */
  public boolean isCovering(int sequencePosition) {
    return true;
  }
  
  public boolean isCovering(final int sequencePosition, int sequenceChildIndex) {
    return true;
  }

  @Override
  public boolean isCovering(SequenceLocator sequenceLocator, int sequencePosition) {
    return true;
  }

  @Override
  public boolean isCovering(SequenceLocator sequenceLocator, int sequencePosition, int sequenceChildIndex) {
    return true;
  }

  public boolean knowsAlignmentPositions() {
    return true;
  }

  public boolean knowsAlignmentPositions(SequenceLocator sequenceLocator) {
    return true;
  }
  
}
