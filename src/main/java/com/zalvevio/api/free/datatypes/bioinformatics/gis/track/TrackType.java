package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * The type of a track: its name, the track interface its tracks implement, and which items fit it.
 */
public interface TrackType<I> {

    String getName();

    Class<? extends Track<I>> getTrackInterface();

    /**
     * Whether a track of this type can hold the item.
     */
    boolean typeChecks(I item);
}
