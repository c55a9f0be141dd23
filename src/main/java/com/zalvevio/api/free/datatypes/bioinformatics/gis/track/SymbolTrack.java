/*
 * A track whose items are symbol sources, with every tracklet typed as a SymbolTracklet and one
 * alphabet for the whole track.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * A track of sequence symbols in one alphabet.
 */
public interface SymbolTrack extends Track<SymbolSource> {

    /**
     * Narrows the inherited return type so callers get a SymbolTracklet without casting.
     */
    @Override
    SymbolTracklet getTracklet(Chromosome chromosome);

    Alphabet getAlphabet();
}
