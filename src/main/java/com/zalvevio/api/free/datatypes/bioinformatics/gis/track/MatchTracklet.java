package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The matches (reads) of a match track on one chromosome, against its reference sequence.
 */
public interface MatchTracklet extends Tracklet<ScatteredLocalAlignment> {

    @Override
    MatchTrack getTrack();

    SymbolSource getReferenceSequence();

    /**
     * The same matches as this tracklet, given as a match list.
     */
    MatchList asMatchList();
}
