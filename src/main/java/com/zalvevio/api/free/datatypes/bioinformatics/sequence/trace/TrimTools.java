package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Tools for manipulating information about trimming.
 * The trim info is stored as features on the sequence.
 */
public final class TrimTools {

    public static final String TRIM_FEATURE_NAME = decode("");
    public static final String TRIM_FEATURE_TYPE = FeatureTypes.TRIMMED_REGION;
    private static final String[] LABELS = {decode(""), decode("")};

    private TrimTools() {
    }

    // XOR-decodes an embedded string constant.
    private static String decode( final String s ){
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            int k;
            switch( i % 5 ){
                case 0:
                    k = 80;
                    break;
                case 1:
                    k = 22;
                    break;
                case 2:
                    k = 17;
                    break;
                case 3:
                    k = 58;
                    break;
                default:
                    k = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String( chars ).intern();
    }

    /**
     * Returns true if the sequence is trimmed at all.
     * Note that this will also be true if it has no good part, but only bad parts.
     * use isCompletelyTrimmedAway() to check if it is completely trimmed away.
     *
     * @param sequence the sequence to check
     * @return true if trimmed.
     */
    public static boolean isTrimmed( final BasicSequence sequence ){
        int featureCount = sequence.getFeatureCount( TRIM_FEATURE_TYPE );
        if (!TraceDataTools.a)
            featureCount = featureCount > 0 ? 1 : 0;
        return (featureCount & 1) != 0;
    }

     /**
     * Returns true if the sequence is trimmed at all
     *
     * @param sequenceList the sequence to check
     * @return true if trimmed.
     */
    public static boolean isTrimmed( final SequenceList sequenceList ){
        return sequenceList.getStatistics().getFeatureTypes().contains( TRIM_FEATURE_TYPE );
    }


    /**
     * Sets a good region. All other regions are marked as bad.
     *
     * @param sequence the sequence to modify.
     * @param start    the first character in the good region.
     * @param end      one past the last character in the good region.
     */
    public static void setGoodRegion( final BasicSequence sequence, final int start, final int end ){
        removeAllTrimInfo( sequence );
        if( start > 0 )
            addTrimFeature( sequence, 0, start );
        if( end >= sequence.getLength() )
            return;
        if( end != -1 )
            addTrimFeature( sequence, end, sequence.getLength() );
    }

    /**
     * Finds the largest good region according to the trim features.
     *
     * @param sequence the sequence to check.
     * @return the region.
     */

    public static Region getGoodRegion( final BasicSequence sequence ){
        List regions = new ArrayList();
        Iterator featureIter = sequence.getFeatureIterator( TRIM_FEATURE_TYPE );
        while(featureIter.hasNext()){
            Feature feature = (Feature)featureIter.next();
            regions.add(feature.getRegion());
        }
        Collections.sort(regions,new Comparator<Region>(){
            public int compare( Region lhs, Region rhs ){
                int off = lhs.getFirstPos().getMin() - rhs.getFirstPos().getMin();
                if (!TraceDataTools.a) {
                    if( off!=0 )
                        return off;
                    off = lhs.getLastPos().getMax() - rhs.getLastPos().getMax();
                }
                return off;
            }
        });
        int goodBegin = 0;
        int goodEnd = sequence.getLength();
        int max = -1;
        int at = 0;
        for( int i=0; i<=regions.size(); i++ ){
            Region next = null;
            int nextBegin;
            { boolean b = TraceDataTools.a;
	            if(   b||	i != regions.size() ){
	                next = (Region)regions.get(i);
	                nextBegin = next.getFirstPos().getMin();
	            }else{
	                nextBegin = sequence.getLength();
	            }
	            if (b)
	            	{
	            		next = (Region)regions.get(i);
	            		nextBegin = next.getFirstPos().getMin();
	                }
            }
            int len = nextBegin - at;
            if( len>max) {
                max = len;
                goodBegin = at;
                goodEnd = nextBegin;
            }
            if( next!=null ){
                int nextEnd = next.getLastPos().getMax();
                if( nextEnd>at ) {
                    at = nextEnd;
                }
            }
        }
        return new Region( goodBegin, goodEnd );

    }


    /**
     * Marks a region as bad.
     *
     * @param sequence the sequence to modify.
     * @param start    the first character in the trimmed region.
     * @param end      one past the last character in the trimmed region.
     * @return the type of the trimming feature.
     */
    public static String addTrimFeature( final BasicSequence sequence,
            final int start, final int end ){
        return addTrimFeature( sequence, start, end, null );
    }

    /**
     * Marks a region as bad.
     *
     * @param sequence        the sequence to modify.
     * @param start           the first character in the trimmed region.
     * @param end             one past the last character in the trimmed region.
     * @param exportSignature the annotation to identify the feature.
     * @return the type of the trimming feature.
     */
    public static String addTrimFeature( final BasicSequence sequence, final int start,
            final int end, final String exportSignature ){
        Feature trim = getTrimFeature( start, end );
        String result = exportSignature;
        if (!TraceDataTools.a) {
            if( exportSignature != null ){
                trim.addAnnotation( LABELS[1] , exportSignature );
            }

            sequence.addFeature( trim );
            result = trim.getType();
        }
        return result;
    }

    /**
     * Returns a feature marking a trimmed away region.
     *
     * @param start the start of the region.
     * @param end   one past the end of the region.
     * @return the feature
     */
    public static Feature getTrimFeature( final int start, final int end ){
        Region region = new Region( start, end );
        Feature trim = new Feature( TRIM_FEATURE_NAME, region );
        trim.setType( TRIM_FEATURE_TYPE );
        trim.addAnnotation( LABELS[1], LABELS[0] );
        return trim;
    }


    /**
     * Removes all trim features from the sequence.
     *
     * @param sequence the sequence to modify
     */
    public static void removeAllTrimInfo( final BasicSequence sequence ){
        sequence.removeFeatureType( TRIM_FEATURE_TYPE );
    }

    /**
     * Get information about whether a sequence is trimmed away completely.
     * @param sequence  the sequence to test.
     * @return true if no non-trimmed regions.
     */
    public static boolean isCompletelyTrimmedAway( final BasicSequence sequence ) {
    	boolean b = TraceDataTools.a;
        boolean trimmed = isTrimmed( sequence );
        int goodRegionSize;
        if (b)
				return trimmed;
        if( !trimmed )
            return false;
        goodRegionSize  = getGoodRegion( sequence ).getSize();
        if( goodRegionSize==0 )
            return true;
        return false;
    }

}
