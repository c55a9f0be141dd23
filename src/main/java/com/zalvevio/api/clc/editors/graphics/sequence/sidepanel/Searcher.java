package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Searches a sequence view. Each search goes on from the previous hit, until {@link #clear()}.
 */
public interface Searcher {

    /** Turns a query into a regular expression for the residues it matches. */
    interface SymbolMatcher {
        String toRegex(String query);
    }

    /**
     * Decides how a sequence query becomes a regular expression, literally or with ambiguity codes
     * expanded.
     */
    void setSymbolMatcher(SymbolMatcher symbolMatcher);

    /**
     * Whether sequence searches also cover the minus strand.
     */
    void setIncludeNegativeStrand(boolean include);

    void setIncludeTranslation(boolean include);

    /** Forgets the previous hit, so the next search starts from the beginning. */
    void clear();

    int getLength();

    Region searchPositionFor(String query);

    Region searchSequenceFor(String query);

    Region searchNameFor(String query);

    Feature searchAnnotationsFor(String query);
}
