package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.List;

public interface MatchList extends ClcObject, BasicSequenceAccessible,
        Iterable<ScatteredLocalAlignment> {

	
    int getMainSequenceLength();
    int getMatchCount();
    int getReadCount();

    ScatteredLocalAlignment getMatch(final int matchNumber);

    /**
     * @param match
     * @return the match number of {@code match} ranging from {@code 1}
     * to {@link #getMatchCount()} (inclusive). If the match is not part
     * of this cluster, {@code -1} is returned  
     */
    int getMatchNumber(ScatteredLocalAlignment match);
    
    int getMatchNumber(final String queryId);

    List<ScatteredLocalAlignment> getMatches();

    GlobalAlignment getGlobalAlignment();

    SequenceClusterStatistics getStatistics();

    List<ReadGroup> getReadGroups();

}
