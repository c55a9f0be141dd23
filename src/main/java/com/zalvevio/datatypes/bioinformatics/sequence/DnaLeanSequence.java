/*
 * Lean DNA sequence whose storage and copy logic live in AbstractLeanSequence. This class fixes
 * the alphabet to DNA and, through private constructors, makes every derived sequence a
 * DnaLeanSequence too. Serialization always writes a DnaLeanSequenceValue2, while restoreState
 * accepts either that or a DnaLeanSequenceValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue2;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Map;

/**
 * DNA sequence.
 */
final class DnaLeanSequence extends AbstractLeanSequence implements Replaceable {
    private static final long serialVersionUID = 1L;

    public DnaLeanSequence(final String name, final byte[] symbols) {
        super(name, symbols);
    }

    public DnaLeanSequence(final String name, final byte[] symbols, final Map<Object, Object> properties,
                           final List<Feature> features) {
        super(name, symbols, properties, features);
    }

    private DnaLeanSequence(final DnaLeanSequence original, final boolean revcomp) {
        super(original, revcomp);
    }

    private DnaLeanSequence(final DnaLeanSequence original, final int from, final int to) {
        super(original, from, to);
    }

    private DnaLeanSequence(final DnaLeanSequence original, final Region region) {
        super(original, region);
    }

    public DnaLeanSequence() {
    }

    @Override
    public Alphabet getAlphabet() {
        return AlphabetTools.getDnaAlphabet();
    }

    @Override
    public Sequence2 createObject() {
        // A plain copy, with the revcomp flag false; createReverseComplement passes true to the
        // same constructor.
        return new DnaLeanSequence(this, false);
    }

    @Override
    public Sequence2 createReverseComplement() {
        return new DnaLeanSequence(this, true);
    }

    @Override
    public Sequence2 createSubsequence(final int from, final int to) {
        return new DnaLeanSequence(this, from, to);
    }

    @Override
    public Sequence2 createSubsequence(final Region region) {
        return new DnaLeanSequence(this, region);
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        // The value's runtime class picks the restore path; any value that is not a
        // DnaLeanSequenceValue2 is cast to DnaLeanSequenceValue, so any other type fails with a
        // ClassCastException.
        if (value instanceof DnaLeanSequenceValue2)
            restoreFromValue2((DnaLeanSequenceValue2) value);
        else
            restoreFromValue((DnaLeanSequenceValue) value);
    }

    public Object writeReplace() throws ObjectStreamException {
        // Writing always uses the DnaLeanSequenceValue2 layout, whichever layout the sequence was
        // restored from.
        final DnaLeanSequenceValue2 value = new DnaLeanSequenceValue2();
        saveToValue(value);
        return value;
    }
}
