package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;

/**
 * Collects the matches of a match tracklet; finish gives the tracklet against its reference sequence.
 */
public interface MatchTrackletBuilder extends MatchConsumer {

    void cleanup();

    /**
     * The reference is given only here, after all matches have come in through the consumer
     * methods.
     */
    MatchTracklet finish(SymbolSource referenceSequence, Activity activity) throws InterruptedException;
}
