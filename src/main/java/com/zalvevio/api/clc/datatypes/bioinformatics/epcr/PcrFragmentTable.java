/*
 * Holds the fragments of an in-silico PCR as a list of Fragment objects and serializes them
 * through a PcrFragmentTableValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.epcr;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.epcr.PcrFragmentTableValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The products of an in-silico PCR.
 */
public class PcrFragmentTable extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public PcrFragmentTable() {
    }

    public PcrFragmentTable(List<Fragment> fragments) {
        // Copies the given list, so later changes to the caller's list do not reach this table.
        this.fragments = new ArrayList<Fragment>(fragments);
    }

    public String getClassKey() {
        return "pcr_fragment_table";
    }

    public List<Fragment> fragments() {
        // Returns the live list; changes made through it alter this table directly.
        return fragments;
    }

    public Object writeReplace() throws ObjectStreamException {
        PcrFragmentTableValue value = new PcrFragmentTableValue();
        super.writeReplaceClcObject(value);
        // The value gets this table's own list, not a copy; restoreState copies on the way back.
        value.fragments = fragments;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        PcrFragmentTableValue value = (PcrFragmentTableValue) state;
        super.restoreStateClcObject(value);
        fragments = new ArrayList<Fragment>((List<Fragment>) value.fragments);
    }
}
