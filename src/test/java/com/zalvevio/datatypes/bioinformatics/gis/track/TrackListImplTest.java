/*
 * Two checks on a track list built by GisTrackFactory over a one-chromosome genome. A copy made
 * with createObject must have a selection on that chromosome that belongs to the copy. addAll at
 * index 1, with a list whose first track is already present, must still insert the other track at
 * that index.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class TrackListImplTest {

    @Test
    public void aCopyHasItsOwnSelectionOnTheFirstChromosome() {
        Chromosome chromosome = new Chromosome("c", 10);
        TrackList list = new GisTrackFactory().createTrackList("l", new Genome("g", Collections.singleton(chromosome)));
        TrackList copy = (TrackList) list.createObject();
        assertSame(chromosome, copy.getSelection().getChromosome());
        // The selection's owner must be the copy itself, not the list it was copied from.
        assertSame(copy, ((ChromosomeTrackSelection) copy.getSelection()).getObject());
    }

    @Test
    public void addingAllAtTheEndWithATrackAlreadyListedAddsTheOthers() {
        GisTrackFactory factory = new GisTrackFactory();
        Genome genome = new Genome("g", Collections.singleton(new Chromosome("c", 10)));
        TrackList list = factory.createTrackList("l", genome);
        SymbolTrack a = factory.createSymbolTrack("a", genome, AlphabetTools.getDnaAlphabet(), new HashSet<SymbolTracklet>());
        SymbolTrack b = factory.createSymbolTrack("b", genome, AlphabetTools.getDnaAlphabet(), new HashSet<SymbolTracklet>());
        list.add(a);
        // a is already at index 0, so only b is added, and it lands at index 1 instead of being
        // dropped along with the duplicate.
        list.addAll(Arrays.asList(a, b), 1);
        assertEquals(1, list.indexOf(b));
    }
}
