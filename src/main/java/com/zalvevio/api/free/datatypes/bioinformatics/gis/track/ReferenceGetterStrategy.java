package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Fetches the reference sequence of a tracklet when it is needed, e.g. from the persistence.
 */
public interface ReferenceGetterStrategy {

    /**
     * Gives the reference sequence each time it is called.
     */
    SymbolSource get();
}
