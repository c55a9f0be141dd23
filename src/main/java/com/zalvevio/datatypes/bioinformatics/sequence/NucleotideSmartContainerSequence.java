/*
 * Full nucleotide sequence that keeps its alphabet in a field and reports its nucleotide type from
 * it. The alphabet is DNA unless a constructor or restoreState sets RNA. createEmpty passes the
 * alphabet on, so copies made through the parent class keep it.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.sequences.sequence.SmartSequenceValue;

import java.io.ObjectStreamException;

/**
 * A full DNA or RNA sequence.
 */
final class NucleotideSmartContainerSequence extends AbstractSmartContainerSequence implements NucleotideSequence {

    private static final long serialVersionUID = 1L;
    static final String CLASS_KEY = "nucleotide_sequence";

    /**
     * Not part of the header array written by the parent; restoreState sets it again from
     * alphabetKind.
     */
    private Alphabet alphabet = AlphabetTools.getDnaAlphabet();
    /**
     * The container given to the two-argument constructor; it is transient and so null after
     * deserialization.
     */
    private transient BasicSequenceContainer container;

    NucleotideSmartContainerSequence() {
    }

    NucleotideSmartContainerSequence(String name, byte[] symbols, String type) {
        // Only a type equal to AlphabetTools.DNATYPE gives DNA; any other value, null included,
        // gives RNA.
        this(name, symbols, type, AlphabetTools.DNATYPE.equals(type) ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getRnaAlphabet());
    }

    NucleotideSmartContainerSequence(String name, byte[] symbols, String type, Alphabet alphabet) {
        super(name, symbols);
        this.alphabet = alphabet;
    }

    NucleotideSmartContainerSequence(BasicSequence basic) {
        super(basic);
        alphabet = basic.getAlphabet();
    }

    /** A full sequence standing in for a basic sequence of a large container. */
    NucleotideSmartContainerSequence(BasicSequence basic, BasicSequenceContainer container) {
        this(basic);
        this.container = container;
    }

    BasicSequenceContainer getContainer() {
        return container;
    }

    protected AbstractSmartContainerSequence createEmpty() {
        NucleotideSmartContainerSequence s = new NucleotideSmartContainerSequence();
        // Without this line, a copy of an RNA sequence would fall back to the field's DNA default.
        s.alphabet = alphabet;
        return s;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public String getNucleotideType() {
        return alphabet.getType();
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        super.restoreState(state);
        // Runs after the parent has restored everything else; alphabetKind 1 selects RNA, and any
        // other value selects DNA.
        alphabet = ((SmartSequenceValue) state).alphabetKind == 1 ? AlphabetTools.getRnaAlphabet() : AlphabetTools.getDnaAlphabet();
    }
}
