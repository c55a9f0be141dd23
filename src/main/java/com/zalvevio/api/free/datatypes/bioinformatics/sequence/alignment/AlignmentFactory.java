/*
 * Declares the ways to make an alignment. An alignment can come from a builder, a single sequence,
 * name and residue strings in an alphabet, or sequences with start residue numbers and padding.
 * Existing alignments can also be combined in a given order with padding.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.alignment.AlignmentValue;
import com.zalvevio.data.persistence.Resolvable;
import java.util.Collection;

public interface AlignmentFactory {

    AlignmentBuilder createBuilder();

    Alignment createAlignment(Sequence s);

    Alignment createAlignment(Alphabet a, String[] names, String[] residues);

    Alignment createAlignment(Sequence[] sequences, int[] startResidueNumbers, boolean[][] padding);

    Alignment createAlignment(Alignment[] alignments, int[] order, boolean[][] padding);
}
