/*
 * Presents one sequence of a MultiSequencePositionCalculator as an IndexProvider by passing the
 * fixed sequence number to each calculator query. The basic sequence is fetched once at
 * construction. The full sequence is fetched on first request and then cached.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public final class SingleSequenceIndexProvider implements IndexProvider {
  public SingleSequenceIndexProvider(MultiSequencePositionCalculator psc, int num) {
    positionCalculator = psc;
    sequenceNumber = num;
    basicSequence = positionCalculator.getBasicSequence(num);
  }

  @Override
  public int getSequencePosition(int alignmentPosition) {
    return positionCalculator.getSequencePosition(sequenceNumber, alignmentPosition);
  }

  @Override
  public boolean knowsAlignmentPositions() {
    return positionCalculator.knowsAlignmentPositions(sequenceNumber);
  }

  @Override
  public int getAlignmentPosition(int seqPosition, boolean start) {
    return positionCalculator.getAlignmentPosition(sequenceNumber, seqPosition, start);
  }

  @Override
  public int getLength() {
    return positionCalculator.getLength();
  }

  @Override
  public synchronized Sequence getSequence() {
    if (sequence == null)
      sequence = positionCalculator.getSequence(sequenceNumber);
    return sequence;
  }

  @Override
  public BasicSequence getBasicSequence() {
    return basicSequence;
  }

  @Override
  public Region getSelectedRegion() {
    return positionCalculator.getSelection(sequenceNumber);
  }

  @Override
  public int getStep() {
    return positionCalculator.getStep(sequenceNumber);
  }

  @Override
  public String toString() {
    return TO_STRING_PREFIX + positionCalculator + TO_STRING_SEPARATOR + sequenceNumber + "";
  }

  // Strings are stored XOR-encoded with a repeating five-value key.
  private static String decode(String encoded) {
    int[] key = { 95, 115, 70, 37, 57 };
    char[] chars = encoded.toCharArray();
    // XOR with key[i % 5] cycles through the key one character at a time. Applying it twice
    // restores the input, so the same routine both encodes and decodes.
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    // Interned so that equal results share one canonical instance.
    return new String(chars).intern();
  }

  private static final String TO_STRING_SEPARATOR = decode("");
  private static final String TO_STRING_PREFIX = decode("");

  private final BasicSequence basicSequence;
  private final MultiSequencePositionCalculator positionCalculator;
  private final int sequenceNumber;
  /**
   * Null until getSequence first runs; it is read and written only inside that synchronized
   * method.
   */
  private Sequence sequence;
}
