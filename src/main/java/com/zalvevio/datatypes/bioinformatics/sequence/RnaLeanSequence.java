package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue2;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Map;

/**
 * RNA sequence.
 */
final class RnaLeanSequence extends AbstractLeanSequence implements Replaceable {
    private static final long serialVersionUID = -3804638256252944484L;

    /**
     * Constructor.
     *
     * @param characters The RNA sequence of the new object.
     * @param symbols    The bytes representing the sequence.
     */
    public RnaLeanSequence(final String characters, final byte[] symbols) {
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
    public RnaLeanSequence(final String characters, final byte[] symbols, final Map<Object, Object> properties,
                           final List<Feature> features) {
        super(characters, symbols, properties, features);
    }

    /**
     * Copy constructor.
     *
     * @param original Object to copy.
     * @param revcomp  Flag indicating whether to create the reverse complement or an ordinary copy.
     */
    private RnaLeanSequence(final RnaLeanSequence original, final boolean revcomp) {
        super(original, revcomp);
    }

    /**
     * Subsequence constructor.
     *
     * @param original The original RNA sequence.
     * @param from     Start of interval.
     * @param to       End of interval.
     */
    private RnaLeanSequence(final RnaLeanSequence original, final int from, final int to) {
        super(original, from, to);
    }

    /**
     * Sub-sequence constructor.
     *
     * @param original The original.
     * @param region   The region to take.
     */
    private RnaLeanSequence(final RnaLeanSequence original, final Region region) {
        super(original, region);
    }

    @Override
    public Alphabet getAlphabet() {
        return ALPHABET;
    }

    @Override
    public Sequence2 createObject() {
        return new RnaLeanSequence(this, false);
    }

    @Override
    public Sequence2 createReverseComplement() {
        return new RnaLeanSequence(this, true);
    }

    @Override
    public Sequence2 createSubsequence(final int from, final int to) {
        return new RnaLeanSequence(this, from, to);
    }

    @Override
    public Sequence2 createSubsequence(final Region region) {
        return new RnaLeanSequence(this, region);
    }

    public RnaLeanSequence() {}

    public void restoreState(final Object value) throws ObjectStreamException {
        if (!SequenceFlags.compatMode) {
            if (!(value instanceof RnaLeanSequenceValue2)) super.restoreFromValue((RnaLeanSequenceValue) value);
            else super.restoreFromValue2((RnaLeanSequenceValue2) value);
        }
        if (!SequenceFlags.compatMode) return;
        super.restoreFromValue((RnaLeanSequenceValue) value);
    }

    public Object writeReplace() throws ObjectStreamException {
        final RnaLeanSequenceValue2 value = new RnaLeanSequenceValue2();
        super.saveToValue(value);
        return value;
    }

    /**
     * Alphabet for nucleotides.
     */
    private static final Alphabet ALPHABET = AlphabetTools.getRnaAlphabet();
}
