/*
 * Picks which sequence features to draw for a span of alignment positions at a given zoom, and
 * returns them as ranked FeatureInfo objects in alignment coordinates. getFeatures converts the
 * span to sequence positions and splits it into power-of-two buckets. It takes all stem, loop and
 * bulge features first, then fills each bucket by halving the bucket size over several passes.
 * Overlapping features are added last, and toFeatureInfos clips and converts each region. The
 * per-call model and strand mode decide inclusion through isIncluded; the showModel field hides
 * types and supplies colours.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfoTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lists the features of a sequence that are to be drawn for a range of alignment positions.
 */
public final class SequenceFeatureLister extends AbstractFeatureProvider
{
    /**
     * Hides whole types before the bucket search and gives the colour of each FeatureInfo; it is
     * separate from the model passed to getFeatures.
     */
    private final FeatureShowModel showModel;
    /**
     * Maps between alignment positions and sequence positions, and bounds the child range that
     * regions are clipped to.
     */
    private final BasicIndexer indexer;
    private final FeatureSource source;

    /**
     * Structure feature types that getFeatures lists in full, before any bucket limit applies.
     */
    private static final Set<String> allowedTypes;

    static {
        Set<String> set = new HashSet<String>(5);
        set.add(FeatureTypes.STEM);
        set.add(FeatureTypes.MULTILOOP);
        set.add(FeatureTypes.HAIRPIN_LOOP);
        set.add(FeatureTypes.INTERIOR_LOOP);
        set.add(FeatureTypes.BULGE);
        allowedTypes = Collections.unmodifiableSet(set);
    }

    /**
     * Reads features from the sequence that the indexer returns.
     */
    public SequenceFeatureLister(FeatureShowModel showModel, BasicIndexer indexer)
    {
        this(showModel, indexer, indexer.getSequence());
    }

    public SequenceFeatureLister(FeatureShowModel showModel, BasicIndexer indexer, FeatureSource source)
    {
        this.showModel = showModel;
        this.indexer = indexer;
        this.source = source;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF model, FeatureStrandMode mode, int childPosition1, int childPosition2, double requestedBpPerPixel)
    {
        // A zero or near-zero scale would make 5.0/bpPerPixel infinite in the bucket size formula,
        // so nothing is returned.
        if (Math.abs(requestedBpPerPixel) < 1e-15)
            return new ArrayList<FeatureInfo>(0);

        final int arrayStartPosition = convertFromAlignment(childPosition1);
        final int arrayEndPosition = convertFromAlignment(childPosition2);

        final double bpPerPixel = requestedBpPerPixel;
        // Finds the largest power of two not above 5/bpPerPixel, at least 1, with
        // NumericTools.LOG2 taken as ln 2. For example, 0.5 bp per pixel gives 10, so 8; 20 bp per
        // pixel gives 0.25, so 1 after the max.
        final int bpPerBucket = Math.max(1, (int) Math.round(Math.exp(
                NumericTools.LOG2 * ((int) Math.floor(Math.log(5.0/bpPerPixel)/NumericTools.LOG2))
        )));
        // With 8 bp per bucket, positions 100 to 130 give buckets 12 to 16, which cover positions
        // 96 to 136 below.
        final int startBucket = arrayStartPosition / bpPerBucket;
        final int endBucket = arrayEndPosition / bpPerBucket;
        final int startBucketPosition = bpPerBucket * startBucket;
        final int endBucketPosition = bpPerBucket * (endBucket+1);

        final Set<String> types = source.getFeatureTypes();
        List<Feature> result = new ArrayList<Feature>();

        // structure features (stems, loops, bulges) in the range are always listed
        Set<String> resultTypes = new HashSet<String>(allowedTypes);
        // Keeps only the structure types that the source actually has.
        resultTypes.retainAll(types);
        for (String type : resultTypes)
        {
            Iterator<Feature> fi = source.getFeatureIterator(type, startBucketPosition, endBucketPosition);
            while (fi.hasNext())
            {
                Feature f = fi.next();
                if (isIncluded(f, model, mode))
                {
                    Region fregion = f.getRegion();
                    // check that it's not entirely out of bounds
                    int fStart = fregion.getFirstPos().getMin();
                    int fEnd = fregion.getLastPos().getMax();
                    if (fEnd < arrayStartPosition)
                        continue; // completely to the left of the view
                    if (fStart > arrayEndPosition)
                        continue; // completely to the right of the view

                    // only touching the range at one end while extending beyond it
                    if (fEnd == arrayStartPosition && fStart < arrayStartPosition)
                        continue;
                    if (fStart == arrayEndPosition && fEnd > arrayEndPosition)
                        continue;

                    // These features are already in result, so the bucket search skips them and
                    // they never count against a bucket.
                    result.add(f);
                }
            }
        }

        // an inverted bucket range means the requested positions were invalid
        if ((endBucket-startBucket) + 1 < 0)
        {
            System.err.println(messages[2]+childPosition1+messages[1]+childPosition2+messages[0]+requestedBpPerPixel+messages[3]+bpPerBucket+messages[5]+startBucket+messages[4]+endBucket);
            return new ArrayList<FeatureInfo>(0);
        }

        // leave out hidden types and types with too many features in the range
        final Set<String> typeSet = new HashSet<String>(types);
        Iterator<String> typeIterator = typeSet.iterator();
        while (typeIterator.hasNext())
        {
            String type = typeIterator.next();
            if (!showModel.shouldShow(type))
                typeIterator.remove();
            else if (source.getFeatureCount(type, startBucketPosition, endBucketPosition) > 10000)
                typeIterator.remove();
        }
        final int featureCount = source.getFeatureCount(typeSet, startBucketPosition, endBucketPosition);

        // with many features, only a limited number is allowed per bucket
        final int threshold = featureCount < 1000
                ? Integer.MAX_VALUE
                : 25;

        // Counts, per bucket from startBucket to endBucket, how many features have been placed so
        // far; index 0 is startBucket.
        int[] bucketFeatureCount = new int[endBucket-startBucket+1];

        // first count features in the above intervals
        int bestSizeConsidered = Integer.MAX_VALUE;
        int currentBpPerBucket = bpPerBucket;
        // Each pass asks the source for features at the current bucket size. It accepts only
        // features shorter than the previous pass's bucket size, then halves the size. With 8,
        // passes run at 8, 4, 2, 1 and 0, then stop.
        search: while (true)
        {
            List<Feature> currentFeatures = new ArrayList<Feature>();
            Iterator<Feature> it = source.getFeatureIterator(typeSet, startBucketPosition, endBucketPosition, currentBpPerBucket);

            Feature feature = null;
            int regionStartPosition=0, regionEndPosition=0;
            while (it.hasNext())
            {
                feature = it.next();
                if (!isIncluded(feature, model, mode))
                    continue;

                Region region = feature.getRegion();
                regionStartPosition = region.getFirstPos().getMin();
                regionEndPosition = region.getLastPos().getMax();

                // skip features that only touch the range at one end while extending beyond it
                if (regionEndPosition == arrayStartPosition && regionStartPosition < arrayStartPosition)
                    continue;
                if (regionStartPosition == arrayEndPosition && regionEndPosition > arrayEndPosition)
                    continue;

                // check if it's too big for this position, or taken already
                int sizeConsidered = regionEndPosition - regionStartPosition;
                // The size limit keeps a pass from reconsidering features that an earlier, coarser
                // pass already saw; contains also stops duplicates, including the structure
                // features.
                if (sizeConsidered >= bestSizeConsidered || result.contains(feature))
                    continue;

                currentFeatures.add(feature);
            }

            // Sorting fixes the order in which features claim bucket room, so earlier features win
            // when buckets fill up.
            Collections.sort(currentFeatures, FeatureTools.SIZE_COMPARATOR);

            it = currentFeatures.iterator();
            while (it.hasNext())
            {
                feature = it.next();
                Region region = feature.getRegion();
                regionStartPosition = region.getFirstPos().getMin();
                regionEndPosition = region.getLastPos().getMax();

                // Bucket indices use the original bpPerBucket in every pass and are clamped to the
                // view, so they stay inside bucketFeatureCount.
                int s1 = Math.max(startBucket, regionStartPosition/bpPerBucket);
                int s2 = Math.min(endBucket, regionEndPosition/bpPerBucket);

                // take the feature if one of its buckets still has room
                for (int i=s1; i<=s2; ++i)
                {
                    if (bucketFeatureCount[i-startBucket] < threshold)
                    {
                        // When one bucket has room, the whole span is counted, so a long feature
                        // can push crowded buckets above the threshold.
                        incrementCounts(bucketFeatureCount, startBucket, s1, s2);
                        result.add(feature);
                        break;
                    }
                }
            }

            bestSizeConsidered = currentBpPerBucket;

            // find out what to do: go on with smaller features while a bucket has room
            int scount = 0;
            // After halving 1 to 0, one more pass runs with 0; the zero check then ends the
            // search.
            int reduction = currentBpPerBucket;
            for (int i=startBucket; i<=endBucket; ++i)
            {
                if (bucketFeatureCount[i-startBucket] < threshold)
                {
                    scount = 1;
                    break;
                }
            }
            // Stops once every bucket has reached the threshold, because smaller features could
            // not be placed anyway.
            if (scount == 0) break search;
            if (reduction == 0) break search;
            currentBpPerBucket = reduction / 2;
        }

        // add the features overlapping the chosen ones
        FeatureTools.expandFeatureListToIncludeOverlaps(source, result, createFilter(model, mode), startBucketPosition, endBucketPosition);
        return toFeatureInfos(result);
    }

    /**
     * Adds one to every bucket from s1 to s2; callers pass bounds already clamped to the bucket
     * range.
     */
    private void incrementCounts(int[] bucketFeatureCount, int startBucket, int s1, int s2)
    {
        for (int i=s1; i<=s2; ++i)
            ++ bucketFeatureCount[i-startBucket];
    }

    private Filter<Feature> createFilter(final FeatureShowModelIF model, final FeatureStrandMode mode)
    {
        return new IncludedFeatureFilter(this, model, mode);
    }

    /**
     * Each region is clipped to the indexer's child range and converted to alignment coordinates.
     * Features left with no region are dropped, and the rest are ranked in place.
     */
    private List<FeatureInfo> toFeatureInfos(List<Feature> result)
    {
        List<FeatureInfo> fis = new ArrayList<FeatureInfo>(result.size());
        for (Feature f : result)
        {
            Region r = f.getRegion();
            r = toAlignmentRegion(r);

            if (r != null)
            {
                // Takes its colour from the showModel field, not from the model passed to
                // getFeatures.
                FeatureInfo fi = new FeatureInfo(f, r, showModel.getColor(f.getType()), 0);
                fis.add(fi);
            }
        }
        FeatureInfoTools.rankFeatures(fis);
        return fis;
    }

    /**
     * A feature passes only if its type is shown by the given model, its strand fits the mode, and
     * it passes the provider's filters. This method is package-private so that
     * IncludedFeatureFilter can call it.
     */
    final boolean isIncluded(Feature f, FeatureShowModelIF model, FeatureStrandMode mode)
    {
        return model.shouldShow(f.getType()) && matchesStrand(f.getRegion().getStrand(), mode) && passesFilters(f);
    }

    protected final int convertFromAlignment(int pos)
    {
        return RegionTools.convertFromAlignmentCoordinates(pos, indexer);
    }

    protected final Region toAlignmentRegion(Region r)
    {
        // Intersects with the child range first, so null means no part of the feature lies inside
        // it.
        Region q = RegionTools.getRegionWithoutExternalIntervals(r.getIntersection(indexer.getChildStart(), indexer.getChildEnd()));
        if (q == null) return null;
        q = RegionTools.convertToAlignmentCoordinates(q, indexer);
        return q;
    }

    /**
     * Built once when the class loads and used only for the error line printed on an inverted
     * bucket range.
     */
    private static final String[] messages = new String[]{decode(""),decode(""),decode(""),decode(""),decode(""),decode("")};

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i=0; i<cs.length; ++i)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 7;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    /**
     * Adapts isIncluded to the Filter interface for expandFeatureListToIncludeOverlaps, keeping
     * the model and strand mode from one getFeatures call.
     */
    private static final class IncludedFeatureFilter implements Filter<Feature>
    {
        final FeatureShowModelIF model;
        final FeatureStrandMode showMode;
        final SequenceFeatureLister lister;

        IncludedFeatureFilter(SequenceFeatureLister lister, FeatureShowModelIF model, FeatureStrandMode showMode)
        {
            this.lister = lister;
            this.model = model;
            this.showMode = showMode;
        }
        public boolean doesInclude(Feature feature)
        {
            return lister.isIncluded(feature, model, showMode);
        }
    }
}
