package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;

import java.util.Map;

/**
 * A track: items of one type laid along the chromosomes of a genome, one tracklet per chromosome.
 */
public interface Track<I> extends ClcObject {

    /**
     * Each chromosome of the genome has one tracklet.
     */
    Tracklet<I> getTracklet(Chromosome chromosome);

    Genome getGenome();

    TrackType<I> getTrackType();

    Map<String, String> getClassifications();

    String putClassification(String key, String value);

    void setTrackProperty(String key, Object value);

    <T> T getTrackProperty(String key, Class<T> type, T fallback);

    /**
     * The current selection on this track.
     */
    TrackSelection<?> getSelection();
}
