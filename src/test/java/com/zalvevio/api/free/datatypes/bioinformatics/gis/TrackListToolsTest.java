/*
 * Checks that merging tracks into a track list at position 0 moves tracks already in the list to
 * that position in the order given. The three empty DNA symbol tracks share one genome that has a
 * single chromosome of length 10.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.datatypes.bioinformatics.gis.track.GisTrackFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class TrackListToolsTest {

    @Test
    public void tracksAlreadyListedAfterThePositionAreMovedThereInTheGivenOrder() {
        GisTrackFactory factory = new GisTrackFactory();
        Genome genome = new Genome("g", Collections.singleton(new Chromosome("c", 10)));
        TrackList list = factory.createTrackList("l", genome);
        SymbolTrack a = factory.createSymbolTrack("a", genome, AlphabetTools.getDnaAlphabet(), new HashSet<SymbolTracklet>());
        SymbolTrack b = factory.createSymbolTrack("b", genome, AlphabetTools.getDnaAlphabet(), new HashSet<SymbolTracklet>());
        SymbolTrack c = factory.createSymbolTrack("c", genome, AlphabetTools.getDnaAlphabet(), new HashSet<SymbolTracklet>());
        // The tracks start in the order a, b, c, at indices 0, 1, 2.
        list.add(a);
        list.add(b);
        list.add(c);
        // Merging c then b at position 0 must give the order c, b, a, so c moves to 0 and b to 1.
        // a is pushed to 2.
        TrackListTools.mergeTracksWithHistoryUndoable(list, Arrays.asList(c, b), 0, null);
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(list.indexOf(c), list.indexOf(b), list.indexOf(a)));
    }
}
