/*
 * Supplies the sequence's current selection as one selection-coloured feature, after dropping the
 * intervals whose strand the given FeatureStrandMode does not show, using the inherited
 * matchesStrand. With enabled false, the matching intervals are rebuilt into a new Region, its
 * first and last positions are tested against beginning..end, and the feature carries only those
 * intervals.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FeatureProvider that provides the currently selected region, restricted to
 * the intervals on the shown strands.
 */
public final class StrandFeatureProvider extends AbstractFeatureProvider {
    /**
     * Source of the selection, which is read on every call.
     */
    private final Sequence sequence;

    public StrandFeatureProvider(Sequence seq) {
        sequence = seq;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF featureShowModel, FeatureStrandMode strandMode, int beginning, int end, double ml) {
        boolean flag = enabled;
        List l = new ArrayList();
        Region selection = sequence.getSelection().getRegion();
        // No selection gives an empty list.
        if (selection == null) return l;
        List intervals = new ArrayList();
        Iterator i = selection.getIntervalIterator();
        int start;
        if (flag) {
            start = 0;
            if (i.hasNext()) {
                Interval interval = (Interval) i.next();
                start = matchesStrand(interval.getStrand(), strandMode) ? 1 : 0;
            }
        } else {
            // Keeps only the intervals on a shown strand; if none match, the list is empty.
            while (i.hasNext()) {
                Interval interval = (Interval) i.next();
                if (matchesStrand(interval.getStrand(), strandMode)) {
                    intervals.add(interval);
                }
            }
            if (intervals.isEmpty()) return l;
            selection = new Region(intervals);
            // start and last are the smallest and largest positions of the filtered region.
            start = selection.getFirstPos().getMin();
        }
        int last = selection.getLastPos().getMax();
        int limit = last;
        if (!flag) {
            // a selection that starts and ends at the same position is shown when it lies within the range
            if (start == last && last >= beginning && start <= end) {
                l.add(new FeatureInfo(null, selection, SelectionTools.SELECTION_COLOR, 0));
                return l;
            }
            // Any other selection ending at or before beginning is skipped, and one that starts
            // before end is shown; for example, 5..12 with the range 12..30 is dropped because 12
            // <= 12.
            if (last <= beginning) return l;
            limit = end;
        }
        if (start < limit) {
            l.add(new FeatureInfo(null, selection, SelectionTools.SELECTION_COLOR, 0));
        }
        return l;
    }
}
