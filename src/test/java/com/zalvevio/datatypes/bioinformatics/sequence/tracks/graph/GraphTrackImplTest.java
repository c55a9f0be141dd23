/*
 * Creates a graph track on a ten-residue DNA sequence from a source that hands its values to a
 * consumer through one four-slot buffer. All ten values are then read back through a session's
 * data source, and the track's minimum and maximum are checked.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.AbstractGraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrack;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;

import org.junit.Test;

/**
 * A graph track takes its values from its source in chunks.
 */
public class GraphTrackImplTest {

    @Test
    public void valuesHandedInChunksOfAReusedBufferFillTheTrack() {
        Sequence sequence = TestSequences.dna("s", "ACGTACGTAC");
        GraphTrackDescriptorImpl descriptor = new GraphTrackDescriptorImpl("low", "high");
        // positions 0-9 get the values 9 down to 0, handed in chunks of 4 through one buffer
        GraphTrack track = descriptor.createTrack(new TrackMetaData("g", descriptor), sequence, null, new AbstractGraphTrackDataSource() {
            public double getGraphValue(int position) {
                return 9 - position;
            }

            public int getLength() {
                return 10;
            }

            @Override
            public void getGraphValues(Consumer consumer) {
                double[] buffer = new double[4];
                // The chunks cover positions 0-3, 4-7 and 8-9. The last chunk is cut to two values
                // by the min with 10.
                for (int from = 0; from < 10; from += 4) {
                    int to = Math.min(10, from + 4);
                    // The same buffer is refilled before each hand-off, so the consumer has to
                    // take its values before the next chunk overwrites them.
                    copyGraphValues(from, buffer, 0, to - from);
                    consumer.consume(buffer, from, to);
                }
            }
        });
        double[] values = new double[10];
        track.createSession().createDataSource().copyGraphValues(0, values, 0, 10);
        // Positions 8 and 9 come from the two-value last chunk. Its buffer still holds 3 and 2
        // from the previous chunk in the last two slots, so only from..to may be read.
        assertEquals(1.0, values[8], 0);
        assertEquals(0.0, values[9], 0);
        // The minimum 0 and maximum 9 are the two ends of 9 − position over positions 0-9.
        assertEquals(0.0, track.getMinimumValue(), 0);
        assertEquals(9.0, track.getMaximumValue(), 0);
    }
}
