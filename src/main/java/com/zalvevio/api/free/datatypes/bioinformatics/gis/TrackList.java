package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.util.Collection;
import java.util.List;

/**
 * An ordered list of tracks on one genome, shown together in the track browser.
 */
public interface TrackList extends ClcObject, Iterable<Track<?>> {

    /**
     * The genome that all tracks of the list lie on.
     */
    Genome getGenome();

    List<Track<?>> getTracks();

    int size();

    boolean add(Track<?> track);

    boolean add(Track<?> track, int index);

    void addAll(Collection<? extends Track<?>> tracks, int index);

    boolean remove(Track<?> track);

    /** Moves the track at index from to index to. */
    void move(int from, int to);

    int indexOf(Track<?> track);

    /** Tries to load the track with the id that could not be resolved before. */
    boolean resolveTrack(String trackId);

    void resolveAll();

    /**
     * True while a track id could not be resolved; resolveTrack and resolveAll try to load such
     * tracks again.
     */
    boolean hasUnresolvedTracks();

    /**
     * The selection of the list, which TrackListSelectionEvent reports on.
     */
    TrackSelection<TrackList> getSelection();
}
