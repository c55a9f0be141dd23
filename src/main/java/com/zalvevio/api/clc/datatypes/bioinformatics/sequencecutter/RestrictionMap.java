/*
 * Holds the enzyme-and-sites entries of a restriction map and swaps itself for a value object when
 * serialized. The constructor copies the given list, but getResults returns the internal list
 * itself, so edits through it change the map. writeReplace stores the base object's state and then
 * the results, and restoreState reads them back in the same split, copying the list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionMapValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A restriction map: the enzymes cutting a sequence and where they cut.
 */
public class RestrictionMap extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<CutterAndSites> results = new ArrayList<CutterAndSites>();

    public RestrictionMap() {
    }

    public RestrictionMap(List<CutterAndSites> results) {
        this.results = new ArrayList<CutterAndSites>(results);
    }

    public String getClassKey() {
        return "restriction_map";
    }

    public List<CutterAndSites> getResults() {
        return results;
    }

    public Object writeReplace() throws ObjectStreamException {
        RestrictionMapValue value = new RestrictionMapValue();
        super.writeReplaceClcObject(value);
        value.results = results;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        RestrictionMapValue value = (RestrictionMapValue) state;
        super.restoreStateClcObject(value);
        results = new ArrayList<CutterAndSites>((List<CutterAndSites>) value.results);
    }
}
