package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods for masking of Sequences and SequenceLists by Regions or feature types.
 * <p/>
 * Masking replaces symbols with the most ambiguous symbol of the sequence alphabet; the number of symbols is kept.
 */
public final class MaskingTools {
    /**
     * Holds only static methods and is never instantiated.
     */
    private MaskingTools() {
    }


    /**
     * Create a Region that covers all symbols on the specified sequence that are covered by features of the specified
     * types. Overlapping features are merged, so each position is covered only once.
     *
     * @param sequence     the sequence holding the specified features
     * @param featureTypes select features by specified type
     * @return a Region covering the matching features, or null if no feature types match
     */
    public static Region getRegionByFeatureTypes(BasicSequence sequence, final Set<String> featureTypes) {
        // Collects every interval of every matching feature. They may be unordered and may
        // overlap.
        List<Interval> results = new ArrayList<Interval>();
        Iterator<Feature> featureIterator = getFeatureIterator(sequence, featureTypes);
        while (featureIterator.hasNext()) {
            Feature feature = featureIterator.next();
            Iterator<Interval> intervalIterator = feature.getRegion().getIntervalIterator();
            while (intervalIterator.hasNext()) {
                Interval interval = intervalIterator.next();
                if (interval instanceof ExternalInterval) continue;
                results.add(interval);
            }
        }

        // Null tells callers that nothing matched. maskSequenceByRegion then returns a copy, and
        // maskSequenceExceptRegionByRegion masks everything.
        if (results.isEmpty()) { //there is no region
            return null;
        } else if (results.size() == 1) { //there is only one region
            return new Region(results);
        } else {  //there are several regions in mask
            //order the intervals and merge overlaps
            return RegionTools.getOrderedRegionWithoutOverlaps(new Region(results));
        }
    }

    /**
     * Create a masked sequence, where the symbols covered by features of the specified types have been replaced by
     * wildcard symbols.
     * <p/>
     * The masked sequence will have the same number of symbols as the original sequence, and if the original sequence was
     * a Sequence, the result is a Sequence as well. Features and annotations are copied to the result.
     *
     * @param sequence     the specified sequence
     * @param featureTypes select features by specified type
     * @return the masked sequence, or a copy of the sequence if no feature types match
     * @see #maskSequenceByRegion
     */
    public static BasicSequence maskSequenceByFeatureTypes(BasicSequence sequence, final Set<String> featureTypes) {
        return maskSequenceByRegion(sequence, getRegionByFeatureTypes(sequence, featureTypes));
    }

    /**
     * Create a masked sequence, where the symbols covered by features of the specified types have been replaced by
     * wildcard symbols.
     * <p/>
     * The masked sequence will have the same number of symbols as the original sequence. Features and annotations are
     * copied to the result. If no feature types match this method is equal to "copy"
     *
     * @param sequence     the specified sequence
     * @param featureTypes the feature types that matches maksing criteria
     * @return the masked sequence
     * @see #getRegionByFeatureTypes
     */
    public static Sequence MaskSequenceByFeatureTypes(Sequence sequence, final Set<String> featureTypes) {
        return (Sequence) maskSequenceByRegion(sequence, getRegionByFeatureTypes(sequence, featureTypes));
    }

    /**
     * Create a masked SequenceList, where the symbols of the sequences in the original SequenceList that are covered by
     * features of the specified types have been replaced by wildcard symbols.
     * <p/>
     * The masked SequenceList will have the same number of sequences as the original SequenceList, each with the same 
     * number of symbols as the original sequence, and the same name as the original SequenceList.
     *
     * @param sequencelist the specified SequenceList
     * @param featureTypes the feature types that matches maksing criteria
     * @return the masked SequenceList
     */
    public static SequenceList MaskSequenceByFeatureTypes(SequenceList sequencelist, final Set<String> featureTypes) {
        SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
        // Each sequence is masked by its own features, and sequences are added in the original
        // order.
        for (BasicSequence sequence : sequencelist.asIoListofBasicSequences()) {
            builder.addSequence(maskSequenceByFeatureTypes(sequence, featureTypes));
        }
        SequenceList result = builder.finish();
        // The list name is set inside a no-undo block, so naming the new list is not recorded as
        // an undoable edit.
        result.startNoUndoBlock();
        result.setName(sequencelist.getName());
        result.endNoUndoBlock();
        return result;
    }

    /**
     * Create a masked BasicSequence, where all symbols have been replaced by wildcard symbols except the symbols covered
     * by features of the specified types.
     * <p/>
     * The masked BasicSequence will have the same number of symbols as the original sequence. If the original BasicSequence was
     * a Sequence, the result is a Sequence as well. If no feature types match, all symbols are masked.
     *
     * @param sequence     the specified sequence
     * @param featureTypes the feature types that matches maksing criteria
     * @return the masked sequence
     * @see #getRegionByFeatureTypes
     */
    public static BasicSequence maskSequenceExceptRegionByFeatureTypes(BasicSequence sequence, final Set<String> featureTypes) {
        return maskSequenceExceptRegionByRegion(sequence, getRegionByFeatureTypes(sequence, featureTypes));
    }

    /**
     * Create a masked SequenceList, where all symbols of each sequence have been replaced by wildcard symbols except
     * the symbols covered by features of the specified types.
     * <p/>
     * The masked SequenceList will have the same number of sequences as the original SequenceList, each with the same
     * number of symbols as the original sequence, and the same name as the original SequenceList.
     *
     * @param sequencelist the specified SequenceList
     * @param featureTypes the feature types that matches maksing criteria
     * @return the masked SequenceList
     */
    public static SequenceList maskSequenceExceptRegionByFeatureTypes(SequenceList sequencelist, final Set<String> featureTypes) {
        SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
        // Each sequence keeps only the symbols under its own matching features. A sequence with no
        // match comes out fully masked.
        for (BasicSequence sequence : sequencelist.asIoListofBasicSequences()) {
            builder.addSequence(maskSequenceExceptRegionByFeatureTypes(sequence, featureTypes));
        }
        SequenceList result = builder.finish();
        result.startNoUndoBlock();
        result.setName(sequencelist.getName());
        result.endNoUndoBlock();
        return result;
    }

    /**
     * Create a masked sequence, where the symbols of the specified sequence within the region have been replaced by
     * wildcard symbols.
     * <p/>
     * The masked sequence will have the same number of symbols as the original sequence, and if the original sequence was
     * a Sequence, the result is a Sequence as well. Features and annotations are copied to the result.
     * If the region is null a basic copy of the sequence is returned.
     *
     * @param sequence the specified sequence
     * @param region   region where symbols are masked
     * @return the masked sequence
     */
    public static BasicSequence maskSequenceByRegion(BasicSequence sequence, Region region) {
        int oldSequenceEnd = 0;
        // The mask symbol comes from the sequence's own alphabet, so each alphabet uses its own
        // wildcard.
        byte ambiguousSym = sequence.getAlphabet().getMostAmbiguousSymbolIndex();
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        // A null region means nothing matched. A copy is returned directly, and the masking pass
        // and copyFeatures below are not run.
        if (region == null) {
            return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(sequence);
        } else {
            builder.setAlphabet(sequence.getAlphabet());
            builder.setName(sequence.getName());
        }
        // Intervals are consumed left to right, and each one first copies the gap since the
        // previous end. They must be ascending and non-overlapping for the result to keep the
        // original length. getRegionByFeatureTypes orders and merges several intervals before they
        // reach this method.
        Iterator<Interval> intervalIterator = region.getIntervalIterator();
        while (intervalIterator.hasNext()) { //only regions in sequence
            Interval interval = intervalIterator.next();
            if (interval instanceof ExternalInterval) continue;
            // Positions are treated as half-open [min, max). For a sequence of length 10 and an
            // interval with min 2 and max 5, symbols 0-1 are copied, 2-4 become the ambiguous
            // symbol, and 5-9 are copied, for a total of 10 again.
            int minpos = interval.getFirstPos().getMin();
            int maxpos = interval.getLastPos().getMax();
            if (oldSequenceEnd < minpos) {
                byte[] copyData = sequence.getSymbols(oldSequenceEnd, minpos);
                builder.addSequenceData(copyData, 0, copyData.length);
            }
            byte[] maskedData = new byte[maxpos - minpos];
            Arrays.fill(maskedData, ambiguousSym);
            builder.addSequenceData(maskedData, 0, maskedData.length);
            // The next gap starts right after this masked block.
            oldSequenceEnd = maxpos;
        }
        // Copy the tail after the last interval. This is skipped when the last interval reaches
        // the end of the sequence.
        if (oldSequenceEnd < sequence.getLength()) {
            byte[] copyData = sequence.getSymbols(oldSequenceEnd, sequence.getLength());
            builder.addSequenceData(copyData, 0, copyData.length);
        }
        BasicSequence result;
        // Choosing finish or finishBasic keeps the result the same kind as the input.
        if (sequence instanceof Sequence) {
            result = builder.finish();
        } else {
            result = builder.finishBasic();
        }
        // Features keep their original positions, which stay valid because the masked sequence has
        // the same length.
        copyFeatures(result, sequence);
        return result;

    }

    /**
     * Create a masked sequence of the full original sequence length, where all symbols outside the region are replaced
     * by wildcard. If the region is null all symbols are masked.
     * <p/>
     * The masked sequence will have the same number of symbols as the original sequence, and if the original sequence was
     * a Sequence, the result is a Sequence as well. Features and annotations are copied to the result.
     *
     * @param sequence The specified sequence
     * @param region   List of regions which are going to be preserved, matched against sequence
     * @return The masked sequence
     */
    public static BasicSequence maskSequenceExceptRegionByRegion(BasicSequence sequence, Region region) {
        int oldSequenceEnd = 0;
        byte ambiguousSym = sequence.getAlphabet().getMostAmbiguousSymbolIndex();
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(sequence.getAlphabet());
        builder.setName(sequence.getName());
        // A null region means no feature matched, so every symbol is masked. The whole result,
        // features included, is built here.
        if (region == null) {
            byte[] copyData = new byte[sequence.getLength()];
            Arrays.fill(copyData, ambiguousSym);
            builder.addSequenceData(copyData, 0, copyData.length);
            BasicSequence seq;
            if (sequence instanceof Sequence) {
                seq = builder.finish();
            } else {
                seq = builder.finishBasic();
            }
            copyFeatures(seq, sequence);
            return seq;
        }
        Iterator<Interval> intervalIterator = region.getIntervalIterator();
        while (intervalIterator.hasNext()) { //only regions in sequence
            Interval interval = intervalIterator.next();
            // External intervals are skipped, so nothing is preserved for them. Their positions
            // are covered by the masked gap or tail fill.
            if (interval instanceof ExternalInterval) continue;
            int minpos = interval.getFirstPos().getMin();
            int maxpos = interval.getLastPos().getMax();
            // The gap before a kept interval is masked, using the same half-open positions as
            // maskSequenceByRegion.
            if (oldSequenceEnd < minpos) {
                byte[] copyData = new byte[minpos - oldSequenceEnd];
                Arrays.fill(copyData, ambiguousSym);
                builder.addSequenceData(copyData, 0, copyData.length);
            }
            byte[] originData = sequence.getSymbols(minpos, maxpos);
            builder.addSequenceData(originData, 0, originData.length);
            oldSequenceEnd = maxpos;
        }
        BasicSequence result;
        // Mask the tail after the last kept interval. With no usable intervals this masks the
        // whole sequence.
        if (oldSequenceEnd < sequence.getLength()) {
            byte[] copyData = new byte[sequence.getLength() - oldSequenceEnd];
            Arrays.fill(copyData, ambiguousSym);
            builder.addSequenceData(copyData, 0, copyData.length);
        }
        if (sequence instanceof Sequence) {
            result = builder.finish();
        } else {
            result = builder.finishBasic();
        }
        copyFeatures(result, sequence);
        return result;
    }

    private static Iterator<Feature> getFeatureIterator(BasicSequence sequence, final Set<String> featureTypes) {
        return IteratorTools.getFilteredIterator(sequence.getFeatureIterator(),
                                                          new Filter<Feature>() {
                                                              @Override
                                                              public boolean doesInclude(Feature feature) {
                                                                  // Types must match exactly. featureTypes must be
                                                                  // non-null because it is queried for every feature.
                                                                  // An empty set matches nothing and yields a null
                                                                  // region.
                                                                  return featureTypes.contains(feature.getType());
                                                              }
                                                          }
        );
    }

    //Copy the features and annotations from one sequence to another
    private static void copyFeatures(BasicSequence copyTo, BasicSequence copyFrom) {
        // The copied features and annotations are added inside a no-undo block, so they are not
        // recorded as undoable edits on the new object. Start and end must stay paired.
        if (copyTo instanceof ClcObject) {
            ((ClcObject)copyTo).startNoUndoBlock();
        }
        Iterator<Feature> featureIterator = copyFrom.getFeatureIterator();

        while (featureIterator.hasNext()) {
            Feature originFeature = featureIterator.next();
            copyTo.addFeature(originFeature.createObject());
        }

        Set<Map.Entry<Object, Object>> annos = copyFrom.getAnnotations().entrySet();
        for (Map.Entry<Object, Object> entry : annos) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Cloneable annotations are cloned so the result and the source do not share the same
            // annotation instance. Other values are added by reference.
            if (value instanceof CloneableAnnotation){
                 copyTo.addAnnotation(key, ((CloneableAnnotation) value).clone());
            }else{
                  copyTo.addAnnotation(key, value);
            }
        }

        if (copyTo instanceof ClcObject) {
            ((ClcObject)copyTo).endNoUndoBlock();
        }
    }

}
