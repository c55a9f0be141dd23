package com.zalvevio.data.bioinformatics.sequences.list;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/** The old stored form of a sequence list. */
public class NucleotideSequenceListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    /**
     * Raw list; elements keep whatever classes were written.
     */
    public List sequenceList;
}
