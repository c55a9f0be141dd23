/*
 * Holds a Sequence array, a boolean matrix, an int starts array and a length on a
 * CLCObjectImplValue; nothing checks the arrays against each other or against length.
 */
package com.zalvevio.data.bioinformatics.sequences.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.framework.CLCObjectImplValue;

public class AlignmentValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Sequence[] sequences;
    public boolean[][] residues;
    public int[] starts;
    public int length;
}
