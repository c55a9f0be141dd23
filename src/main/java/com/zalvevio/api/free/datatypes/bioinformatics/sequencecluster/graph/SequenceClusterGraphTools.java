package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GapTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public final class SequenceClusterGraphTools {

    private SequenceClusterGraphTools() {
    }

    public static DoubleSource asDoubleSource(SequenceCluster sequenceCluster, SequenceClusterGraph graph, boolean ignoreGaps) {
        return SequenceClusterGraphTools.asDoubleSource(sequenceCluster, sequenceCluster.getGlobalAlignment(), sequenceCluster.getMainSequence(), graph, ignoreGaps);
    }

    public static DoubleSource asDoubleSource(final MatchList matchList, final GlobalAlignment ga, final SymbolSource reference, final SequenceClusterGraph graph, final boolean ignoreGaps) {
        return new DoubleSource(){
            final int[] gaps;
            {
                this.gaps = ignoreGaps ? ga.getGaps() : new int[0];
            }

            public int length() {
                return ga.getLength(true) - this.gaps.length;
            }

            public double get(int position) {
                if (this.gaps.length != 0) {
                    position = ga.getAlignmentPositionMain(true, position, true);
                }
                return graph.getValue(position, matchList, ga, reference);
            }

            public void arrayCopy(int position, double[] target, int offset, int count) {
                if (this.gaps.length == 0) {
                    graph.fillValues(position, matchList, ga, reference, target, offset, count);
                    return;
                }
                int start = ga.getAlignmentPositionMain(true, position, true);
                int end = ga.getAlignmentPositionMain(true, position + count, false);
                if (end - start == count) {
                    graph.fillValues(start, matchList, ga, reference, target, offset, count);
                    return;
                }
                // Fill the full alignment range, then strip the values at gap positions.
                double[] buffer = new double[end - start];
                graph.fillValues(start, matchList, ga, reference, buffer, 0, buffer.length);
                System.arraycopy(GapTools.removeDataAtGaps(this.gaps, start, buffer), 0, target, offset, count);
            }
        };
    }

}
