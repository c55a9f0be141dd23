/*
 * Builds a protein symbol tracklet for "MKW" through GisTrackFactory and takes its symbol source.
 * It then wraps that source in a symbol graph tracklet computed with a GC contents graph.
 * Following the graph tracklet back to the tracklet it refers to must give the very same protein
 * alphabet instance.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertSame;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl;

import org.junit.Test;

public class GisTrackFactoryTest {

    @Test
    public void symbolGraphTrackletKeepsTheSymbolsInTheAlphabetOfItsSource() throws InterruptedException {
        GisTrackFactory factory = new GisTrackFactory();
        Chromosome chromosome = new Chromosome("c", 3);
        Alphabet protein = AlphabetTools.getProteinAlphabet();
        SymbolSource source = factory.createSymbolContainerTracklet(chromosome, "MKW", protein).asSymbolSource();
        SymbolGraphTracklet tracklet = (SymbolGraphTracklet) factory.createSymbolGraphTracklet(chromosome, source,
                new SequenceGraphFactoryImpl().createGcContentsGraph(1), NullActivity.INSTANCE);
        // assertSame, not assertEquals: the alphabet must be the object passed in, not an equal
        // one built again.
        assertSame(protein, ((SymbolTracklet) tracklet.getReferencedObject()).asSymbolSource().getAlphabet());
    }
}
