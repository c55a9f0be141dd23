package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * The symbols of a sequence track on one chromosome.
 */
public interface SymbolTracklet extends Tracklet<SymbolSource> {

    @Override
    SymbolTrack getTrack();

    /**
     * The symbols of this tracklet, one for each position.
     */
    SymbolSource asSymbolSource();
}
