/*
 * Reverse-complements each non-protein input sequence, names the copy with a suffix and skips
 * protein sequences.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Creates the reverse complement of each nucleotide sequence, features included.
 */
public class ReverseComplement extends SequenceOutputAlgorithm implements ReverseComplementAlgorithm {

    public ReverseComplement() {
        // No manager; history entries get null unless setWorkbenchManager is called first.
        super(null);
    }

    @Override
    protected Sequence createOutput(Sequence input) {
        if (input instanceof ProteinSequence) {
            // A null output makes calculate skip this input.
            return null;
        }
        Sequence output = SequenceTools.getReverseComplement(input);
        output.setName(input.getName() + " (reverse complement)");
        return output;
    }

    @Override
    protected String getHistoryText() {
        return "Reverse complement";
    }
}
