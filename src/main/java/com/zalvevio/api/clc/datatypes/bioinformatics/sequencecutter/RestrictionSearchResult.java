/*
 * Keeps a list of enzyme-and-sites entries under its own class key and converts to and from a
 * value object for serialization. The constructor copies the caller's list, while getResults
 * exposes the internal list for direct changes. writeReplace stores the base object's state before
 * the results, and restoreState restores that base state first, then copies the stored list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionSearchResultValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The restriction sites found in sequences: one entry of enzyme and hit positions per enzyme and
 * sequence.
 */
public class RestrictionSearchResult extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<CutterAndSites> results = new ArrayList<CutterAndSites>();

    public RestrictionSearchResult() {
    }

    public RestrictionSearchResult(List<CutterAndSites> results) {
        this.results = new ArrayList<CutterAndSites>(results);
    }

    public String getClassKey() {
        return "restriction_search_result";
    }

    public List<CutterAndSites> getResults() {
        return results;
    }

    public Object writeReplace() throws ObjectStreamException {
        RestrictionSearchResultValue value = new RestrictionSearchResultValue();
        super.writeReplaceClcObject(value);
        // The value shares the live list.
        value.results = results;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        RestrictionSearchResultValue value = (RestrictionSearchResultValue) state;
        super.restoreStateClcObject(value);
        results = new ArrayList<CutterAndSites>((List<CutterAndSites>) value.results);
    }
}
