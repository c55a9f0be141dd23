package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue2;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Map;

/**
 * AA sequence.
 */
final class ProteinLeanSequence extends AbstractLeanSequence implements Replaceable {
    private static final long serialVersionUID = -3804638256252944484L;

    /**
     * Constructor.
     *
     * @param characters The AA sequence of the new object.
     * @param symbols    The bytes representing the sequence.
     */
    public ProteinLeanSequence(final String characters, final byte[] symbols) {
        super(characters, symbols);
    }

    /**
     * Constructor.
     *
     * @param characters The sequence of the new object.
     * @param symbols    The bytes representing the sequence.
     * @param properties The properties of the new object.
     * @param features   The features of the new object.
     */
    public ProteinLeanSequence(final String characters, final byte[] symbols, final Map<Object, Object> properties,
                               final List<Feature> features) {
        super(characters, symbols, properties, features);
    }

    /**
     * Copy constructor.
     *
     * @param original Object to copy.
     */
    private ProteinLeanSequence(final ProteinLeanSequence original) {
        super(original, false);
    }

    /**
     * Subsequence constructor.
     *
     * @param original The original protein sequence.
     * @param from     Start of interval.
     * @param to       End of interval.
     */
    private ProteinLeanSequence(final ProteinLeanSequence original, final int from, final int to) {
        super(original, from, to);
    }

    /**
     * Sub-sequence constructor.
     *
     * @param original The original.
     * @param region   The region to take.
     */
    private ProteinLeanSequence(final ProteinLeanSequence original, final Region region) {
        super(original, region);
    }

    @Override
    public Alphabet getAlphabet() {
        return ALPHABET;
    }

    @Override
    public Sequence2 createObject() {
        return new ProteinLeanSequence(this);
    }

    @Override
    public Sequence2 createReverseComplement() {
        throw new UnsupportedOperationException(ERROR_MESSAGE);
    }

    @Override
    public Sequence2 createSubsequence(final int from, final int to) {
        return new ProteinLeanSequence(this, from, to);
    }

    @Override
    public Sequence2 createSubsequence(final Region region) {
        return new ProteinLeanSequence(this, region);
    }

    public ProteinLeanSequence() {}

    public void restoreState(final Object value) throws ObjectStreamException {
        if (!SequenceFlags.compatMode) {
            if (!(value instanceof ProteinLeanSequenceValue2)) super.restoreFromValue((ProteinLeanSequenceValue) value);
            else super.restoreFromValue2((ProteinLeanSequenceValue2) value);
        }
        if (!SequenceFlags.compatMode) return;
        super.restoreFromValue((ProteinLeanSequenceValue) value);
    }

    public Object writeReplace() throws ObjectStreamException {
        final ProteinLeanSequenceValue2 value = new ProteinLeanSequenceValue2();
        super.saveToValue(value);
        return value;
    }

    /**
     * Alphabet for amino acids.
     */
    private static final Alphabet ALPHABET = AlphabetTools.getProteinAlphabet();

    /**
     * Used in {@link UnsupportedOperationException}.
     */
    private static final String ERROR_MESSAGE;
    static {
        // decode the XOR-masked message
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (switch (index % 5) {
                case 0 -> 30;
                case 1 -> 40;
                case 2 -> 75;
                case 3 -> 17;
                default -> 0x18;
            }));
        }
        ERROR_MESSAGE = new String(chars).intern();
    }
}
