package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertSame;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

import java.util.Collections;

import org.junit.Test;

public class TrackListImplTest {

    @Test
    public void aCopyHasItsOwnSelectionOnTheFirstChromosome() {
        Chromosome chromosome = new Chromosome("c", 10);
        TrackList list = new GisTrackFactory().createTrackList("l", new Genome("g", Collections.singleton(chromosome)));
        TrackList copy = (TrackList) list.createObject();
        assertSame(chromosome, copy.getSelection().getChromosome());
        assertSame(copy, ((ChromosomeTrackSelection) copy.getSelection()).getObject());
    }
}
