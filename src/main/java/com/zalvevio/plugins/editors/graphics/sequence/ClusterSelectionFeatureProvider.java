/*
 * Supplies the selection of the cluster's active sequence as one selection-coloured feature in
 * alignment coordinates. Each call builds a DefaultSingleIndexer for that sequence from the shared
 * MultiIndexer and the sequence's locator, converts the selection through it, and returns the
 * feature only if it overlaps beginning..end. With no active sequence, or with no selection while
 * enabled is false, the list is empty. A feature is added only while the inherited enabled field
 * is false.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FeatureProvider that provides the selected region of the cluster's active sequence.
 */
public final class ClusterSelectionFeatureProvider extends AbstractFeatureProvider {
    /**
     * Asked for its active sequence on every call, so the provider follows whichever sequence is
     * active at drawing time.
     */
    private final SequenceCluster cluster;
    /**
     * Shared multi-sequence indexer; a per-sequence view of it is built on each call.
     */
    private final MultiIndexer indexer;

    public ClusterSelectionFeatureProvider(SequenceCluster cluster, MultiIndexer indexer) {
        this.cluster = cluster;
        this.indexer = indexer;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF featureShowModel, FeatureStrandMode strandMode, int beginning, int end, double ml) {
        boolean flag = enabled;
        Sequence seq = cluster.getActiveSequence();
        if (seq == null)
            return Collections.emptyList();
        List l = new ArrayList();
        // The per-sequence indexer is rebuilt on every call so that conversions use the sequence
        // that is active now.
        DefaultSingleIndexer seqI = new DefaultSingleIndexer(indexer, indexer.getSequenceLocator(seq));
        Region selection = seq.getSelection().getRegion();
        if (!flag && selection == null)
            return l;
        int first = selection.getFirstPos().getMin();
        int last = selection.getLastPos().getMax();
        Region region;
        if (!flag && first != last) {
            // A selection spanning several positions is converted in one step.
            region = RegionTools.convertToAlignmentCoordinates(selection, seqI);
        } else {
            // selection starts and ends at the same position: convert both ends separately
            if (!flag) {
                // The start is converted with convertLastPosition and the end with
                // convertFirstPosition, each on its own.
                first = RegionTools.convertLastPosition(first, seqI);
            }
            int convertedLast = RegionTools.convertFirstPosition(last, seqI);
            // Ends that are in order become first..convertedLast; crossed ends are stored as
            // convertedLast..first, so the smaller converted value always comes first.
            if (first <= convertedLast) {
                region = new Region(first, convertedLast);
                if (flag) {
                    region = new Region(convertedLast, first);
                }
            } else {
                region = new Region(convertedLast, first);
            }
            if (flag) {
                region = RegionTools.convertToAlignmentCoordinates(selection, seqI);
            }
        }
        // Only a region overlapping the requested range beginning..end is returned, drawn in the
        // selection colour.
        boolean intersecting = region.isIntersecting(beginning, end);
        if (!flag && intersecting) {
            l.add(new FeatureInfo(null, region, SelectionTools.SELECTION_COLOR, 0));
        }
        return l;
    }
}
