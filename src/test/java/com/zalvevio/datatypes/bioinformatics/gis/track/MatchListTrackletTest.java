/*
 * Round-trips a MatchListTracklet through its value form. A tracklet from the resolvable is
 * restored from a hand-filled value holding a chromosome and a reference sequence. Its
 * writeReplace output is restored into a second tracklet, and the reference sequence must come
 * back as the same object.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertSame;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SelfcontainedMatchListTrackletValue;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;

import java.io.ObjectStreamException;

import org.junit.Test;

public class MatchListTrackletTest {

    @Test
    public void aTrackletReferringToASequenceIsWrittenInAFormThatReadsBack() throws ObjectStreamException {
        Sequence sequence = TestSequences.dna("s", "ACGT");
        SelfcontainedMatchListTrackletValue value = new SelfcontainedMatchListTrackletValue();
        value.chromosome = new Chromosome("c", 4);
        value.referenceSequence = sequence;
        Replaceable restored = MatchListTracklet.resolvable2.getReplaceable();
        restored.restoreState(value);
        MatchListTracklet again = (MatchListTracklet) MatchListTracklet.resolvable2.getReplaceable();
        // Restoring from the written value rather than the hand-filled one checks that
        // writeReplace keeps the reference sequence.
        again.restoreState(restored.writeReplace());
        assertSame(sequence, again.getReferenceSequence());
    }
}
