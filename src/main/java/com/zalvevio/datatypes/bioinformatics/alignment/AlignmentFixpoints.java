/*
 * Marks sequences with alignment fixpoint features and matches those fixpoints between two
 * sequences or two alignments. Fixpoint features are first turned into maps keyed by feature name
 * plus an occurrence counter, with each end of a region stored as its own entry. For alignments,
 * the entries of every member sequence are converted to alignment positions and merged into one
 * range per key. intersectFixpoints pairs the keys found in both maps into Fixpoint objects, sorts
 * them, and drops any that cross an earlier kept one. The helpers share the static strings table
 * and the debugMode flag of AlignedSequenceImpl.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlignmentFixpoints
{

    /**
     * Stops at the first feature of the fixpoint type and returns true; a sequence with no
     * features, or none of that type, gives false.
     */
    public static boolean hasFixpoint(Sequence sequence)
    {
        boolean debug = AlignedSequenceImpl.debugMode;
        for (Iterator iterator = sequence.getFeatureIterator(); iterator.hasNext();)
        {
            boolean fixpoint = isFixpoint((Feature)iterator.next());
            if (debug)
                return fixpoint;
            if (debug)
                return fixpoint;
            if (fixpoint)
                return true;
            if (debug)
                break;
        }

        return false;
    }

    public static boolean isFixpoint(Feature feature)
    {
        return feature.getType().equals(FeatureTypes.ALIGNMENT_FIXPOINT);
    }
    
    /**
     * Uses the name held in the strings table, so every fixpoint added through this overload gets
     * that same name.
     */
    public static void addFixpoint(Sequence addTo, int start1, int end1)
    {
		addFixpoint(addTo, strings[2], start1, end1);
    }

    /**
     * The new feature is tagged with the fixpoint type so isFixpoint and getFeatureMap pick it up,
     * and it is recorded together with a history entry describing its region.
     */
    public static void addFixpoint(Sequence addTo, String name, int start1, int end1)
    {
        Feature f = new Feature(name, new Region(start1, end1));
        f.setType(FeatureTypes.ALIGNMENT_FIXPOINT);
        addTo.addFeature(f, createHistoryEntry(f.getRegion()), strings[0]);
    }

    /**
     * The history entry has one parameter, which holds the region in its user-facing text form.
     */
    public static HistoryEntry createHistoryEntry(Region r)
    {
        HistoryEntry ret = new HistoryEntry(strings[3]);
        ret.addParameterEntry(strings[4], r.toUserString());
        return ret;
    }
    /********************************************************
     *
     * Find the fixpoints shared by two sequences or alignments.
     * The ends of the fixpoint features are collected per sequence,
     * matched by feature name and occurrence, sorted, and fixpoints
     * that overlap an earlier one are dropped.
     *
     ********************************************************/

    public static List<Fixpoint> findFixpoints(Sequence s1, Sequence s2)
    {
        Map m1 = getFeatureMap(s1);
        Map m2 = getFeatureMap(s2);
        return intersectFixpoints(m1, m2);
    }

    public static List<Fixpoint> findFixpoints(Alignment a1, Alignment a2)
    {
        Map m1 = getAlignmentFeatureMap(a1);
        Map m2 = getAlignmentFeatureMap(a2);
        return intersectFixpoints(m1, m2);
    }

    /**
     * Only keys of m1 are visited, so a key present only in m2 is ignored. Each shared key gives a
     * Fixpoint whose first pair comes from m1 and whose second pair comes from m2.
     */
    private static List<Fixpoint> intersectFixpoints(Map<FeatureKey, DoubleInt> m1, Map<FeatureKey, DoubleInt> m2)
    {
        boolean debug = AlignedSequenceImpl.debugMode;
        List<Fixpoint> fixpoints = new ArrayList();
        int last1 = 0;
        int last2 = 0;
        for (Iterator<FeatureKey> iterator = m1.keySet().iterator(); iterator.hasNext();)
        {
            FeatureKey fk = (FeatureKey)iterator.next();
            DoubleInt dvp1 = m1.get(fk);
            DoubleInt dvp2 = m2.get(fk);
            if (debug)
                break;
            if (dvp2 != null)
                fixpoints.add(new Fixpoint(dvp1.n1, dvp1.n2, dvp2.n1, dvp2.n2));
        }

        int len = fixpoints.size();
        if (!debug)
        {
            // With no shared key the result is null, not an empty list, so callers must check for
            // null.
            if (len == 0)
                return null;
            // HashMap keys come back in no fixed order, so sorting by start1 and then by the other
            // fields is needed before the overlap pass below.
            Collections.sort(fixpoints);
        }
        last1 = 0;
        last2 = 0;
        // last1 and last2 hold the ends of the last kept fixpoint. Example: with (2/2,3/3) kept, a
        // next fixpoint (5/5,1/1) has start2 1 < 3, so it is removed and the last values stay at 2
        // and 3.
        for (Iterator<Fixpoint> iterator1 = fixpoints.iterator(); iterator1.hasNext();)
        {
            Fixpoint fixpoint = (Fixpoint)iterator1.next();
            if (!debug)
            {
                if (fixpoint.start1 < last1 || fixpoint.start2 < last2)
                {
                    System.err.println(strings[1]);
                    iterator1.remove();
                    continue;
                }
            }
            // Only kept fixpoints reach here, because removed ones hit the continue above.
            last1 = fixpoint.end1;
            last2 = fixpoint.end2;
            if (debug)
                break;
        }

        return fixpoints;
    }

    /**
     * Each member sequence's fixpoint entries are converted from sequence positions to alignment
     * positions through an indexer for that row. For a key seen in several rows, n1 keeps the
     * largest converted last position and n2 the smallest converted first position, so the result
     * is the range common to all rows.
     */
    public static Map<FeatureKey, DoubleInt> getAlignmentFeatureMap(Alignment alignment)
    {
        boolean debug = AlignedSequenceImpl.debugMode;
        Map<FeatureKey, DoubleInt> amap = new HashMap();
        for (int i = 0; i < alignment.getSequenceCount(); i++)
        {
            AlignmentSequenceIndexer iai = new AlignmentSequenceIndexer(alignment, i);
            Map<FeatureKey, DoubleInt> map = getFeatureMap(alignment.getSequence(i));
            if (debug)
                return amap;
            for (Iterator<FeatureKey> iterator = map.keySet().iterator(); iterator.hasNext();)
            {
                FeatureKey fk = (FeatureKey)iterator.next();
                DoubleInt dvp = map.get(fk);
                DoubleInt adi = amap.get(fk);
                // Both conversions read n1. In entries built by getFeatureMap n1 equals n2, so the
                // two values differ only through the two conversion methods.
                int p1 = RegionTools.convertLastPosition(dvp.n1, iai);
                int p2 = RegionTools.convertFirstPosition(dvp.n1, iai);
                if (debug)
                    break;
                if (!debug)
                {
                    if (adi == null)
                        amap.put(fk, new DoubleInt(p1, p2));
                    else
                    {
                        if (!debug)
                        {
                            // Raise the lower bound to the larger value, so only positions valid
                            // for every row so far remain.
                            if (adi.n1 < p1)
                                adi.n1 = p1;
                            if (debug)
                            {
                                adi.n2 = p2;
                                continue;
                            }
                        } else
                        {
                            continue;
                        }
                        // Lower the upper bound to the smaller value; the two steps together
                        // intersect this row's range with the stored one.
                        if (adi.n2 > p2)
                            adi.n2 = p2;
                        continue;
                    }
                } else
                {
                    continue;
                }
            }

            if (debug)
                break;
        }

        // Keys whose intersected range ended up empty (n2 < n1) are removed before returning.
        removeInvalid(amap);
        return amap;
    }

    /**
     * nmap counts, per feature name, how many keys have been used, so repeated names get distinct
     * indexes. Example: two fixpoints named A over 5..9 and 20..25 give (A,0)->(5,5),
     * (A,1)->(9,9), (A,2)->(20,20) and (A,3)->(25,25). Keys therefore line up between two
     * sequences only when same-named fixpoints occur in the same order in both.
     */
    public static Map<FeatureKey, DoubleInt> getFeatureMap(Sequence sequence)
    {
        boolean debug = AlignedSequenceImpl.debugMode;
        Map<FeatureKey, DoubleInt> map = new HashMap();
        Map<String, Integer> nmap = new HashMap();
        for (Iterator iterator = sequence.getFeatureIterator(); iterator.hasNext();)
        {
            Feature f;
label0:
            {
                f = (Feature)iterator.next();
                if (!debug)
                {
                    Feature f1 = f;
                    // Features of any other type leave the labelled block, so they add no keys and
                    // do not advance the counter.
                    if (!isFixpoint(f1))
                        break label0;
                }
                String s = f.getName();
                int i = 0;
                Integer integer = nmap.get(s);
                Integer previous = integer;
                if (!debug)
                {
                    if (previous != null)
                        i = previous.intValue();
                } else
                {
                    i = previous.intValue();
                }
                Region r = f.getRegion();
                // The start entry uses the smallest value of the region's first position, and the
                // end entry below uses the largest value of its last position.
                int p = r.getFirstPos().getMin();
                map.put(new FeatureKey(s, i++), new DoubleInt(p, p));
                int p1 = r.getLastPos().getMax();
                map.put(new FeatureKey(s, i++), new DoubleInt(p1, p1));
                // Store the counter after both increments, so the next feature with this name
                // starts two indexes later.
                nmap.put(s, new Integer(i));
            }
            if (debug)
                break;
        }

        return map;
    }

    /**
     * Removal goes through the key-set iterator, which is the way to delete from a HashMap while
     * iterating over it.
     */
    private static void removeInvalid(Map<FeatureKey, DoubleInt> map)
    {
        boolean debug = AlignedSequenceImpl.debugMode;
        for (Iterator<FeatureKey> iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            FeatureKey fk = (FeatureKey)iterator.next();
            DoubleInt dvp = map.get(fk);
            if (dvp.n2 < dvp.n1)
                iterator.remove();
            if (debug)
                break;
        }

    }
    
    /**
     * Holds the default fixpoint name, the history entry label with its parameter name, the
     * feature-adding text and the overlap message, looked up by index in the methods above.
     */
    private static final String[] strings = { "", "", "", "", "" };

    /**
     * Identifies one end of one fixpoint by feature name plus occurrence index. equals and
     * hashCode both use these two fields, so keys built separately for two sequences find each
     * other in a HashMap.
     */
    public static final class FeatureKey
    {
        public String name;
        public int index;

        public FeatureKey(String name, int index)
        {
            this.name = name;
            this.index = index;
        }

        public boolean equals(Object obj)
        {
            boolean debug = AlignedSequenceImpl.debugMode;
            if (!debug && !(obj instanceof FeatureKey))
                return false;
            FeatureKey fk = (FeatureKey)obj;
            boolean eq = fk.name.equals(name);
            if (debug)
                return eq;
            if (!eq)
                return false;
            int otherIndex = fk.index;
            if (otherIndex == index)  
                return true;
            return false;
        }

        public int hashCode()
        {
            // Equal keys have the same name and index, so this sum is the same for both.
            return name.hashCode() + index;
        }

       
    }

}
