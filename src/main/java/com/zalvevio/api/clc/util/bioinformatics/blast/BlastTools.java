package com.zalvevio.api.clc.util.bioinformatics.blast;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * Tools for the sequences a BLAST database is made from.
 */
public final class BlastTools {

    private BlastTools() {
    }

    /**
     * Gives each sequence a name BLAST can use as its identifier: white space would cut the name short in the
     * FASTA header and an empty name leaves the sequence without one.
     */
    public static void correctWrongLabels(ClcObject[] objects) {
        // Objects of other types are left unchanged.
        for (ClcObject object : objects) {
            if (object instanceof Sequence) {
                correctLabel((Sequence) object);
            } else if (object instanceof SequenceList) {
                SequenceList list = (SequenceList) object;
                for (int i = 0; i < list.size(); i++) {
                    correctLabel(list.getSequence(i));
                }
            }
        }
    }

    private static void correctLabel(Sequence sequence) {
        String name = sequence.getName();
        // For example, " my  seq 1 " becomes "my_seq_1", and a null or blank name becomes
        // "Sequence".
        String corrected = name == null || name.trim().length() == 0 ? "Sequence" : name.trim().replaceAll("\\s+", "_");
        // Only a changed name is written back.
        if (!corrected.equals(name)) {
            // The rename is wrapped in a no-undo block, so it does not become an undo step.
            sequence.startNoUndoBlock();
            sequence.setName(corrected);
            sequence.endNoUndoBlock();
        }
    }
}
