/*
 * Keeps a region selection on one track together with the chromosome that region lies on. The base
 * class handles the region, and the length it gets through getLength is the length of the current
 * chromosome, not anything read from the track. Changing the chromosome, like any other change
 * that reaches fireSelectionChanged, sends an event through the track itself.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.selection;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.DefaultRegionSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.AbstractTrackSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * The selection of a single track: a region on one chromosome. Changes are fired to the track.
 */
public class SingleTrackSelection extends DefaultRegionSelection<Track<?>> implements TrackSelection<Track<?>> {

    private Chromosome chromosome;

    public SingleTrackSelection(Track<?> track, Chromosome chromosome) {
        super(track);
        // The chromosome is checked here because getLength dereferences it.
        if (chromosome == null) {
            throw new IllegalArgumentException("The chromosome must not be null");
        }
        this.chromosome = chromosome;
    }

    @Override
    public Chromosome getChromosome() {
        return chromosome;
    }

    @Override
    public void setChromosome(Chromosome chromosome) {
        if (chromosome == null) {
            throw new IllegalArgumentException("The chromosome must not be null");
        }
        this.chromosome = chromosome;
        // The event is fired only after the field is set, so handlers already see the new
        // chromosome; the region is neither reset nor checked against the new length.
        fireSelectionChanged();
    }

    @Override
    protected int getLength(Track<?> track) {
        return chromosome.getLength();
    }

    @Override
    public void fireSelectionChanged() {
        // The event is fired on the selected track and carries only that track, not the chromosome
        // or the region.
        getObject().fireEvent(new AbstractTrackSelectionEvent(getObject()) {
        });
    }
}
