package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.clc.util.datastructures.IntervalTree;
import com.zalvevio.api.clc.util.datastructures.Segment;
import com.zalvevio.api.clc.util.datastructures.SegmentContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeatureInfoTools {

    private FeatureInfoTools() {
    }

    /**
     * Compares FeatureInfos by the size of their features.
     */
    public static final Comparator<FeatureInfo> SIZE_COMPARATOR = new Comparator<FeatureInfo>() {

        @Override
        public int compare(FeatureInfo o1, FeatureInfo o2) {
            return FeatureTools.SIZE_COMPARATOR.compare(o1.feature, o2.feature);
        }
    };

    /**
     * Sorts in ascending rank order.
     */
    public static final Comparator<FeatureInfo> RANK_COMPARATOR = new Comparator<FeatureInfo>() {

        @Override
        public int compare(FeatureInfo o1, FeatureInfo o2) {
            return o1.rank - o2.rank;
        }
    };

    /**
     * The list of FeatureInfos gets ranked and rearranged so that lower ranks come before the higher ranks.
     */
    public static void rankFeatures(List<FeatureInfo> fis) {
        Collections.sort(fis, SIZE_COMPARATOR);
        setRank(fis);
        Collections.sort(fis, RANK_COMPARATOR);
    }

    /**
     * The list of FeatureInfos gets ranked. Only FeatureInfos overlapping in coordinates will get different ranks.
     * The ordering of FeatureInfos is not changed by this method.
     */
    static void setRank(List<FeatureInfo> fis) {
        if (fis.isEmpty()) {
            return;
        }

        //Create a interval tree so we can check for overlap quickly:
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        List<Segment> segs = new ArrayList<Segment>(fis.size());
        for (FeatureInfo fi : fis) {
            int start = fi.region.getFirstPos().getMin();
            int end = fi.region.getLastPos().getMax();
            segs.add(new Segment(fi.region.getFirstPos().getMin(), fi.region.getLastPos().getMax()));
            minPos = Math.min(minPos, start);
            maxPos = Math.max(maxPos, end);
        }

        SegmentContainer tree = new IntervalTree(minPos, maxPos);

        boolean[] hasOverlap = new boolean[1];
        //Go through the FeatureInfos in input order and assign ranks.
        for (int i = 0, n = fis.size(); i < n; ++i) {
            Arrays.fill(hasOverlap, false);
            FeatureInfo fi = fis.get(i);
            Segment seg = new Segment(fi.region.getFirstPos().getMin(), fi.region.getLastPos().getMax(), fi);
            List<Segment> overlaps = tree.getSegmentsOverlapping(seg);
            for (Segment overlap : overlaps) {

                //Find the features that are overlapping with our new feature.
                FeatureInfo overlapFi = (FeatureInfo) overlap.getValue();

                //Mark the rank of that feature as having overlap:
                hasOverlap[overlapFi.rank] = true;
            }
            for (int j = 0; j < hasOverlap.length; ++j) {
                //Find out which ranks have no overlap with our new feature, by reading the hasOverlap array:
                if (!hasOverlap[j]) {
                    //The rank j is not used by a feature overlapping fi, so we choose it:
                    fi.rank = j;
                    //We also double the length of hasOverlap so we can have enough ranks to rank the rest of the features.
                    if (j == hasOverlap.length - 1) {
                        hasOverlap = new boolean[hasOverlap.length * 2];
                    }
                    break;
                }
            }

            //Add the new segment to the tree, so we can check for overlap.
            tree.add(seg);
        }
    }
}
