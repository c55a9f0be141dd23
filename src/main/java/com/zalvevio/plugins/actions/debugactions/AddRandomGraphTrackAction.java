/*
 * Debug action that adds five graph tracks to the current sequence, or to a cluster's main
 * sequence: two of random values, ranging 0 to 1 and 0 to 10, and three computed from those two at
 * each position as maximum, sum and mean. Random values are drawn once when a source is built and
 * stored in an array as long as the sequence, so the derived sources see the same numbers on every
 * call. The derived sources compute on demand from the two random sources and take their length
 * from the sequence.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.TrackedSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.AbstractGraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.awt.event.ActionEvent;
import java.util.Random;

/**
 * Debug action: adds graph tracks of random values to the sequence, and tracks of their
 * maximum, sum and mean, to try out the graph track views.
 */
public class AddRandomGraphTrackAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    /**
     * One generator per action instance, shared by every random source it builds.
     */
    private final Random random = new Random();

    @Override
    public boolean appliesTo(Class<?>[] types) {
        // Exactly one selected object, of a tracked sequence or cluster type, which is what the
        // casts in execute rely on.
        return types != null && types.length == 1 && types[0] != null
                && (TrackedSequence.class.isAssignableFrom(types[0]) || SequenceCluster.class.isAssignableFrom(types[0]));
    }

    @Override
    public void init(com.zalvevio.api.free.workbench.WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    @Override
    public ClcIcon getIcon() {
        return new EmptyIcon();
    }

    @Override
    public String getName() {
        return "Add Random Graph Tracks";
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return "add_random_graph_track_action";
    }

    @Override
    public int getPreferredMenuLocation() {
        return 22;
    }

    /** A graph of the sequence's length with random values between 0 and scale. */
    GraphTrackDataSource randomSource(final TrackedSequence sequence, final double scale) {
        // One value per sequence position, drawn now, so asking twice for the same position
        // returns the same number.
        final double[] values = new double[sequence.getLength()];
        for (int i = 0; i < values.length; i++) {
            // nextDouble lies in [0, 1), so with scale 10.0 each value lies in [0, 10).
            values[i] = random.nextDouble() * scale;
        }
        return new AbstractGraphTrackDataSource() {
            public double getGraphValue(int position) {
                // The position must lie between 0 and length - 1; anything else fails on the array
                // index.
                return values[position];
            }

            public int getLength() {
                return values.length;
            }

            @Override
            public double getMinGraphValue() {
                return 0;
            }

            @Override
            public double getMaxGraphValue() {
                // The declared range 0 to scale matches the range the values were drawn from.
                return scale;
            }
        };
    }

    @Override
    protected void execute(ActionEvent e) {
        // Relies on appliesTo having ensured a single current object that is a TrackedSequence or
        // a SequenceCluster.
        ClcObject o = getManager().getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
        // For a cluster, the tracks go on its main sequence.
        TrackedSequence sequence = o instanceof TrackedSequence ? (TrackedSequence) o : (TrackedSequence) ((SequenceCluster) o).getMainSequence();
        GraphTrackDataSource first = randomSource(sequence, 1.0);
        GraphTrackDataSource second = randomSource(sequence, 10.0);
        add(sequence, "Random 0-1", first);
        add(sequence, "Random 0-10", second);
        // The derived sources get the very same first and second objects, so they agree with the
        // random tracks: values 0.4 and 7.2 at a position give maximum 7.2, sum 7.6 and mean 3.8
        // there.
        add(sequence, "Maximum", new MaximumSource(this, first, second, sequence));
        add(sequence, "Sum", new SumSource(this, first, second, sequence));
        add(sequence, "Mean", new MeanSource(this, first, second, sequence));
    }

    private static void add(TrackedSequence sequence, String name, GraphTrackDataSource source) {
        // Every track gets a graph descriptor made from the strings "min" and "max".
        sequence.addTrack(new TrackMetaData(name, TrackManager.getInstance().getGraphTrackManager().createGraphTrackDescriptor("min", "max")), source);
    }

    static class MaximumSource extends AbstractGraphTrackDataSource {
        final GraphTrackDataSource first;
        final GraphTrackDataSource second;
        final TrackedSequence sequence;
        final AddRandomGraphTrackAction action;

        MaximumSource(final AddRandomGraphTrackAction action, final GraphTrackDataSource first, final GraphTrackDataSource second, final TrackedSequence sequence) {
            super();
            this.action = action;
            this.first = first;
            this.second = second;
            this.sequence = sequence;
        }

        @Override
        public double getGraphValue(final int i) {
            return Math.max(first.getGraphValue(i), second.getGraphValue(i));
        }

        @Override
        public int getLength() {
            return sequence.getLength();
        }

        @Override
        public double getMaxGraphValue() {
            // The upper bound is the larger of the two maxima: 1.0 and 10.0 give 10.0.
            return Math.max(first.getMaxGraphValue(), second.getMaxGraphValue());
        }

        @Override
        public double getMinGraphValue() {
            // A per-position maximum can never fall below either input's minimum, so the larger
            // minimum is the lower bound; with both at 0 it is 0.
            return Math.max(first.getMinGraphValue(), second.getMinGraphValue());
        }
    }

    static class SumSource extends AbstractGraphTrackDataSource {
        final GraphTrackDataSource first;
        final GraphTrackDataSource second;
        final TrackedSequence sequence;
        final AddRandomGraphTrackAction action;

        SumSource(final AddRandomGraphTrackAction action, final GraphTrackDataSource first, final GraphTrackDataSource second, final TrackedSequence sequence) {
            super();
            this.action = action;
            this.first = first;
            this.second = second;
            this.sequence = sequence;
        }

        @Override
        public double getGraphValue(final int i) {
            return first.getGraphValue(i) + second.getGraphValue(i);
        }

        @Override
        public int getLength() {
            // Taken from the sequence, which matches the random arrays because both were sized
            // from sequence.getLength() in execute.
            return sequence.getLength();
        }
    }

    static class MeanSource extends AbstractGraphTrackDataSource {
        final GraphTrackDataSource first;
        final GraphTrackDataSource second;
        final TrackedSequence sequence;
        final AddRandomGraphTrackAction action;

        MeanSource(final AddRandomGraphTrackAction action, final GraphTrackDataSource first, final GraphTrackDataSource second, final TrackedSequence sequence) {
            super();
            this.action = action;
            this.first = first;
            this.second = second;
            this.sequence = sequence;
        }

        @Override
        public double getGraphValue(final int i) {
            // Division by 2.0 keeps the mean a double: 0.4 and 7.2 give 3.8.
            return (first.getGraphValue(i) + second.getGraphValue(i)) / 2.0;
        }

        @Override
        public int getLength() {
            return sequence.getLength();
        }
    }
}
