/*
 * Presents one Sequence through the multi-sequence position interface as if it were a one-row
 * alignment, so alignment positions and sequence positions are the same numbers. Every
 * sequence-number argument is ignored, and each per-sequence query answers for the held sequence:
 * start 0, end equal to its length, step 1, and its own selection. Positions past the end map to
 * the bitwise complement of the length, and alignment positions are clamped into [0, length].
 * Exception messages come from a static table that is filled when the class loads.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiSequencePositionCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.Iterator;

/**
 * {@link MultiSequencePositionCalculator} for a single sequence, without consensus or main sequence.
 */
public final class SequencePositionCalculator implements MultiSequencePositionCalculator {

    /**
     * The single sequence behind every query; it is returned both as the Sequence and as the
     * BasicSequence, whatever number is asked for.
     */
    private final Sequence sequence;

    /**
     * Creates a SequencePositionCalculator for a single Sequence.
     *
     * @param sequence
     *            the sequence
     */
    public SequencePositionCalculator(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public ClcObject getObject() {
        return sequence;
    }

    @Override
    public boolean hasConsensusSequence() {
        return false;
    }

    @Override
    public boolean hasMainSequence() {
        return false;
    }

    @Override
    public int getSequenceCount() {
        return 1;
    }

    @Override
    public Sequence getSequence(int sequenceNumber) {
        return sequence;
    }

    @Override
    public BasicSequence getBasicSequence(int sequenceNumber) {
        return sequence;
    }

    @Override
    public int getSequenceNumber(Sequence sequence) {
        // Compares by identity, so a distinct Sequence object that is equal in content is still
        // rejected.
        if (this.sequence == sequence)
            return 0;
        throw new IllegalArgumentException(exceptionStrings[2] + sequence);
    }

    @Override
    public int getLength() {
        return sequence.getLength();
    }

    @Override
    public int getSequenceStart(int sequenceNumber) {
        return 0;
    }

    @Override
    public int getSequenceEnd(int sequenceNumber) {
        return sequence.getLength();
    }

    @Override
    public boolean isCovering(int sequenceNumber, int pos) {
        return pos >= 0 && pos < sequence.getLength();
    }

    @Override
    public int getSequencePosition(int sequenceNumber, int pos) {
        // Positions before the end pass through unchanged, negatives included; at or past the end
        // the result is the complement of the length, e.g. length 10 and pos 12 give 10 ^ -1 =
        // -11.
        return pos < sequence.getLength() ? pos : sequence.getLength() ^ -1;
    }

    @Override
    public boolean knowsAlignmentPositions(int sequenceNumber) {
        return true;
    }

    @Override
    public int getAlignmentPosition(int sequenceNumber, int pos, boolean positionGlobally) {
        // Clamps into [0, length]: with length 10, pos -5 gives 0, pos 10 stays 10 and pos 15
        // gives 10.
        if (pos < 0)
            return 0;
        if (sequence.getLength() < pos)
            return sequence.getLength();
        return pos;
    }

    @Override
    public Iterator<DoubleInt> getAlignmentColumn(int pos) {
        // A valid column holds exactly one entry, built from row 0 and the column itself; any
        // other column throws.
        if (pos >= 0 && pos < getLength())
            return Collections.singletonList(new DoubleInt(0, pos)).iterator();
        throw new IndexOutOfBoundsException(exceptionStrings[1] + pos + exceptionStrings[0] + getLength() + "");
    }

    @Override
    public Region getSelection(int sequenceNumber) {
        // Delegates to the sequence's own selection for every sequence number.
        return sequence.getSelection().getRegion();
    }

    @Override
    public int getStep(int sequenceNumber) {
        return 1;
    }

    /**
     * Messages for getSequenceNumber (index 2) and getAlignmentColumn (indices 0 and 1).
     */
    private static final String[] exceptionStrings;

    static {
        final String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        exceptionStrings = strings;
    }

    // Reverses the XOR masking applied to the string literals.
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five characters, so characters 0,
        // 5 and 10 share one key; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean checkFlag = false;

}
