/*
 * Holds the BLAST outputs of a multi-query search in one plain list and serializes them through a
 * BlastMultiOutputValue: writeReplace fills a new value from this object, and restoreState reads
 * one back into it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastMultiOutputValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The BLAST outputs of a search with several queries, all held in memory.
 */
public class BlastMultiOutput extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<BlastOutput> outputs = new ArrayList<BlastOutput>();

    public BlastMultiOutput() {
    }

    @Override
    public String getClassKey() {
        return "BlastMultiOutput";
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastMultiOutputValue value = new BlastMultiOutputValue();
        writeReplaceClcObject(value);
        // A copy of the list, so outputs added here later do not change the value being written;
        // the BlastOutput elements themselves are shared.
        value.outputs = new ArrayList<BlastOutput>(outputs);
        return value;
    }

    public void restoreState(Object ob) throws ObjectStreamException {
        BlastMultiOutputValue value = (BlastMultiOutputValue) ob;
        restoreStateClcObject(value);
        // Takes the value's list as it is rather than copying it.
        outputs = value.outputs;
    }
}
