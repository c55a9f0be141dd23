/*
 * Stores a list of restriction enzymes under its own class key, converting to and from a value
 * object for serialization. The constructor copies the caller's list; getCutters returns the
 * internal list, so edits land in this object. writeReplace writes the base state and then the
 * cutters, and restoreState reads the base state first and copies the stored list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved list of restriction enzymes.
 */
public class SequenceCutterList extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<SequenceCutter> cutters = new ArrayList<SequenceCutter>();

    public SequenceCutterList() {
    }

    public SequenceCutterList(List<SequenceCutter> cutters) {
        this.cutters = new ArrayList<SequenceCutter>(cutters);
    }

    public String getClassKey() {
        return "sequence_cutter_list";
    }

    public List<SequenceCutter> getCutters() {
        return cutters;
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceCutterListValue value = new SequenceCutterListValue();
        super.writeReplaceClcObject(value);
        // Live list passed, not copied.
        value.cutters = cutters;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        SequenceCutterListValue value = (SequenceCutterListValue) state;
        super.restoreStateClcObject(value);
        cutters = new ArrayList<SequenceCutter>((List<SequenceCutter>) value.cutters);
    }
}
