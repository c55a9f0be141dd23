/*
 * Match tracks give, per chromosome, a tracklet of alignments and a reference sequence as a
 * SymbolSource, both looked up by the same chromosome.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * A track of matches (reads) against reference sequences.
 */
public interface MatchTrack extends Track<ScatteredLocalAlignment> {

    @Override
    MatchTracklet getTracklet(Chromosome chromosome);

    SymbolSource getReferenceSequence(Chromosome chromosome);
}
