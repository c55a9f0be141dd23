package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Comparator;

class FeatureToolsClosure11 implements Comparator<Feature> {
    public int compare(Feature f1, Feature f2) {
        Region r1 = f1.getRegion();
        Region r2 = f2.getRegion();
        int res;
        res = r1.getFirstPos().getMin() - r2.getFirstPos().getMin();
        if(res != 0) {
            return res;
        }
        res = r1.getLastPos().getMax() - r2.getLastPos().getMax();
        if(res != 0) {
            return res;
        }
        res = r1.numIntervals() - r2.numIntervals();
        if(res != 0) {
            return res;
        }
        res = r1.equals(r2) ? 0 : 1;
        if(res != 0) {
            res = r1.toString().compareTo(r2.toString());
            if(res != 0) {
                return res;
            }
            res = Null.compare(f1.getType(), f2.getType());
        } else {
            res = Null.compare(f1.getType(), f2.getType());
        }
        if(res != 0) {
            return res;
        }
        res = Null.compare(f1.getName(), f2.getName());
        if(res != 0) {
            return res;
        }
        res = 0;
        return res;
    }
}
