/*
 * Full protein sequence whose alphabet is always the protein alphabet, so no alphabet field is
 * kept or restored. The parent's writeReplace recognizes this class by its type and writes a
 * ProteinSmartSequenceValue for it.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * A full protein sequence.
 */
final class ProteinSmartContainerSequence extends AbstractSmartContainerSequence implements ProteinSequence {

    private static final long serialVersionUID = 1L;
    static final String CLASS_KEY = "protein_sequence";

    ProteinSmartContainerSequence() {
    }

    ProteinSmartContainerSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    ProteinSmartContainerSequence(BasicSequence basic) {
        super(basic);
    }

    ProteinSmartContainerSequence(BasicSequence basic, BasicSequenceContainer container) {
        super(basic);
    }

    protected AbstractSmartContainerSequence createEmpty() {
        // Nothing besides the type needs to be carried over, since the alphabet is fixed.
        return new ProteinSmartContainerSequence();
    }

    public Alphabet getAlphabet() {
        return AlphabetTools.getProteinAlphabet();
    }

    public String getClassKey() {
        return CLASS_KEY;
    }
}
