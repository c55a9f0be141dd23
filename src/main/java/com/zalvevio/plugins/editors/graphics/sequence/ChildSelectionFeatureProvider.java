/*
 * Supplies at most one selection-coloured feature: the selection of the indexer's sequence,
 * clipped to the child range from getChildStart to getChildEnd and mapped into alignment
 * coordinates. getFeatures reads the selection, intersects it with that range, converts the result
 * either as a whole or one end at a time, and adds a FeatureInfo only if it overlaps
 * beginning..end. A feature is added only while the inherited enabled field is false. When
 * AbstractDrawingNode.flipFlags is set, each call toggles that field after its result is built.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.List;

/**
 * FeatureProvider that provides the part of the selected region that lies
 * within the indexer's child range.
 */
public final class ChildSelectionFeatureProvider extends AbstractFeatureProvider {
    /**
     * Supplies the sequence, its selection, the child range and the position conversions used
     * below; it is fixed at construction.
     */
    private final BasicIndexer indexer;

    public ChildSelectionFeatureProvider(BasicIndexer indexer) {
        this.indexer = indexer;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF featureShowModel, FeatureStrandMode strandMode, int beginning, int end, double ml) {
        boolean flag = enabled;
        List l = new ArrayList();
        // The selection is null when nothing is selected; with enabled false no intersection is
        // then computed and the list comes back empty.
        Region selection = indexer.getSequence().getSelection().getRegion();
        Region intersection;
        if (!flag && selection == null) {
            intersection = null;
        } else {
            // Clips the selection to the child range; a null intersection means the selection lies
            // wholly outside it, so nothing is added.
            intersection = selection.getIntersection(indexer.getChildStart(), indexer.getChildEnd());
        }
        if (flag || intersection != null) {
            int first = intersection.getFirstPos().getMin();
            int last = intersection.getLastPos().getMax();
            Region r;
            if (!flag && first != last) {
                // A selection spanning several positions is converted by RegionTools in one step.
                r = RegionTools.convertToAlignmentCoordinates(intersection, indexer);
            } else {
                // selection starts and ends at the same position: convert both ends separately
                int left = flag ? first : RegionTools.convertLastPosition(first, indexer);
                int right = RegionTools.convertFirstPosition(last, indexer);
                // If the converted ends are in order they form the region directly; otherwise the
                // region collapses to a single converted end.
                if (!flag && left <= right) {
                    r = new Region(left, right);
                } else {
                    // With crossed ends, the point kept is the right end when the selection starts
                    // exactly at the child start, and the left end otherwise.
                    boolean collapse = flag ? left == right : indexer.getChildStart() == first;
                    if (collapse) {
                        r = new Region(right, right);
                        if (flag) {
                            r = new Region(left, left);
                        }
                    } else {
                        r = new Region(left, left);
                    }
                }
                if (flag) {
                    r = RegionTools.convertToAlignmentCoordinates(intersection, indexer);
                }
            }
            // Only a region overlapping the drawn range beginning..end yields a feature, drawn in
            // the selection colour with no annotation type.
            boolean intersecting = r.isIntersecting(beginning, end);
            if (!flag && intersecting) {
                l.add(new FeatureInfo(null, r, SelectionTools.SELECTION_COLOR, 0));
            }
        }
        // The toggle comes after the result is built, so it only affects the next call.
        if (AbstractDrawingNode.flipFlags)
            enabled = !flag;
        return l;
    }
}
