package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * A graph of values along the alignment positions of a match list.
 */
public interface SequenceClusterGraph extends Serializable {

    NumberFormat createValueFormatter();

    String getGraphName();

    /** @return the fixed lower bound of the values, or null if there is none */
    Double getMinIfFixed();

    /** @return the fixed upper bound of the values, or null if there is none */
    Double getMaxIfFixed();

    /**
     * The value at one alignment position.
     */
    double getValue(int alignmentPosition, MatchList matches, GlobalAlignment ga, SymbolSource reference);

    /**
     * Writes numValues values into values from firstIndex on, one for each alignment position from
     * start on.
     */
    void fillValues(int start, MatchList matches, GlobalAlignment ga, SymbolSource reference, double[] values, int firstIndex, int numValues);
}
