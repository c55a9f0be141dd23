/*
 * Read-only access to alignment data for a track: a list of scattered local alignments, one global
 * alignment, and the symbol source they refer to.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.List;

public interface AlignmentSource {
    List<ScatteredLocalAlignment> getScatteredLocalAlignments();
    GlobalAlignment getGlobalAlignment();
    SymbolSource getSymbolSource();    
}
