package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;

/** The old stored form of the statistics of a sequence list. */
public class DefaultSequenceListStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Raw maps, unlike the typed maps of DefaultSequenceListStatisticsValue2.
     */
    public Map blockFeatureTypes;
    public Map blockMaxSequenceLengths;
}
