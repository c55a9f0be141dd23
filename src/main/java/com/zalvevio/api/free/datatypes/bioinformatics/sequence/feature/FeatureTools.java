/*
 * Helps with sequence features in five ways: comparators and mappers over a feature's region, type
 * and name; clipping a region to a sequence's length; tidying features read from GenBank; and
 * growing a feature list with the features that overlap it. FEATURE_COMPARATOR and compareFeatures
 * share one ordering, held in FULL_COMPARATOR. It compares region bounds first, then interval
 * count, region text, type and name. REGION_COMPARATOR stops after the region. The methods change
 * the given features or the caller's list in place.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;

/**
 * Feature helpers: comparators, bounding, and the conversion of read GenBank features.
 */
public final class FeatureTools {

    private FeatureTools() {
    }

    /** Orders features by the number of positions they cover. */
    public static final Comparator<Feature> SIZE_COMPARATOR = new Comparator<Feature>() {
        // Two features whose regions have the same getSize() compare as equal, wherever they lie.
        public int compare(Feature f1, Feature f2) {
            return Integer.compare(f1.getRegion().getSize(), f2.getRegion().getSize());
        }
    };

    /** Orders features by position, then type and name. */
    public static final Comparator<Feature> FEATURE_COMPARATOR = new FeatureComparator();

    /** Orders features by position only. */
    public static final Comparator<Feature> REGION_COMPARATOR = new RegionComparator();

    public static final Mapper<Feature, String> NAME_MAPPER = new NameMapper();
    public static final Mapper<Feature, Region> REGION_MAPPER = new RegionMapper();
    public static final Mapper<Feature, String> TYPE_MAPPER = new TypeMapper();

    private static final Comparator<Feature> FULL_COMPARATOR = new FullComparator();

    /**
     * Gives the order of FULL_COMPARATOR, which FEATURE_COMPARATOR also uses, so sorting with
     * either comparator yields the same order.
     */
    public static int compareFeatures(Feature f1, Feature f2) {
        return FULL_COMPARATOR.compare(f1, f2);
    }

    /** Clips the region of the feature to a sequence of the given length. */
    public static void boundForSequence(Feature feature, int length) {
        Region r = feature.getRegion();
        // Nothing changes when the feature has no region, or when its first position's min is at
        // least 0 and its last position's max is at most length. Otherwise the region is cut to
        // (0, length): for length 100 and a last max of 110, the intersection replaces the region.
        // A null intersection leaves the region as it was.
        if (r == null || r.getFirstPos().getMin() >= 0 && r.getLastPos().getMax() <= length)
            return;
        Region bounded = r.getIntersection(0, length);
        if (bounded != null)
            feature.setRegion(bounded);
    }

    /** The qualifiers that name a GenBank feature, in the order they are tried. */
    private static final String[] NAME_QUALIFIERS = {"label", "gene", "product", "locus_tag", "standard_name", "protein_id", "note", "organism"};

    /**
     * Makes a feature as read from GenBank ready for use: quotes are taken from the qualifier values
     * and the name is taken from the first naming qualifier.
     */
    public static void convertFromGbToClc(Feature feature) {
        // Annotations are first copied into parallel key and value lists, keeping order and
        // repeated keys, so the removal and re-adding below happen only after the iteration over
        // them is done.
        List<String> keys = new java.util.ArrayList<String>();
        List<Object> values = new java.util.ArrayList<Object>();
        for (Iterator<com.zalvevio.api.free.datatypes.ClcKeyValue> it = feature.getAnnotationIterator(); it.hasNext(); ) {
            com.zalvevio.api.free.datatypes.ClcKeyValue kv = it.next();
            String key = String.valueOf(kv.getKey());
            if (key.startsWith("/"))
                key = key.substring(1);
            Object value = kv.getValue();
            if (value instanceof String) {
                String s = ((String) value).trim();
                // A trimmed value wrapped in quotes loses them, and doubled quotes inside become
                // single: "a ""b"" c" with its outer quotes gives a "b" c. A lone quote is kept
                // because the length must be at least 2, and non-string values pass unchanged.
                if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
                    s = s.substring(1, s.length() - 1).replace("\"\"", "\"");
                value = s;
            }
            keys.add(key);
            values.add(value);
        }
        // Each distinct key is removed once, then every pair is added back in the order read, so
        // repeated qualifiers keep their count and order with the cleaned keys and values.
        for (String key : new HashSet<String>(keys))
            feature.removeAnnotation(key);
        for (int i = 0; i < keys.size(); i++)
            feature.addAnnotation(keys.get(i), values.get(i));
        // Only a null or empty name is replaced. The first qualifier in NAME_QUALIFIERS that has a
        // non-null first annotation gives the name, so a feature with both gene and product is
        // named by gene.
        if (feature.getName() == null || feature.getName().length() == 0) {
            for (String q : NAME_QUALIFIERS) {
                Object v = feature.getFirstAnnotation(q);
                if (v != null) {
                    feature.setName(String.valueOf(v));
                    break;
                }
            }
            // The type is used only while the name is still null, so an empty name with no naming
            // qualifier stays empty.
            if (feature.getName() == null)
                feature.setName(feature.getType());
        }
    }

    /**
     * Adds to the list the features of the source in [start,end) that the filter keeps and that
     * overlap a feature of the list.
     */
    public static void expandFeatureListToIncludeOverlaps(FeatureSource source, List<Feature> features, Filter<Feature> filter, int start, int end) {
        // Repeats full passes over the source until a pass adds nothing, so features that overlap
        // only a newly added feature are taken in too. With A at 0..10 in the list, B at 8..20
        // joins by overlapping A, and C at 18..30 joins by overlapping B, in the same pass or the
        // next. The present set skips features already taken, so none is added twice.
        Set<Feature> present = new HashSet<Feature>(features);
        boolean added = true;
        while (added) {
            added = false;
            for (Iterator<Feature> it = source.getFeatureIterator(start, end, 0); it.hasNext(); ) {
                Feature f = it.next();
                if (present.contains(f) || filter != null && !filter.doesInclude(f))
                    continue;
                for (Feature g : features) {
                    Region a = f.getRegion(), b = g.getRegion();
                    // Each region must start before the other's last max, so regions that only
                    // touch, where one's first min equals the other's last max, do not count as
                    // overlapping.
                    if (a.getFirstPos().getMin() < b.getLastPos().getMax() && b.getFirstPos().getMin() < a.getLastPos().getMax()) {
                        features.add(f);
                        present.add(f);
                        added = true;
                        // Leaves the loop over features right after the list has grown, so that
                        // loop never goes on over the changed list.
                        break;
                    }
                }
            }
        }
    }

    static class NameMapper implements Mapper<Feature, String> {
        public String getMappingOf(Feature object) {
            return object.getName();
        }
    }

    static class RegionMapper implements Mapper<Feature, Region> {
        public Region getMappingOf(Feature object) {
            return object.getRegion();
        }
    }

    static class TypeMapper implements Mapper<Feature, String> {
        public String getMappingOf(Feature object) {
            return object.getType();
        }
    }

    static class FeatureComparator implements Comparator<Feature> {
        public int compare(Feature f1, Feature f2) {
            return FeatureTools.compareFeatures(f1, f2);
        }
    }

    /**
     * Ties in first min, last max and interval count are broken by region text, but only when the
     * regions are not equal. Type and then name follow, each compared with Null.compare; equal
     * regions with the same type and name give 0.
     */
    static class FullComparator implements Comparator<Feature> {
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

    static class RegionComparator implements Comparator<Feature> {
        public int compare(Feature f1, Feature f2) {
            Region r1 = f1.getRegion();
            Region r2 = f2.getRegion();
            int res = r1.getFirstPos().getMin() - r2.getFirstPos().getMin();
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
            }
            res = 0;

            return res;
        }
    }
}
