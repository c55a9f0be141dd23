/*
 * Restores DefaultSequenceClusterStatistics from a value with feature types and annotation keys
 * for one block "a". It takes iterators over the returned feature-type and annotation-key sets,
 * then discards that block and reads the paired-end count. The test passes only if both iterators
 * can still advance afterwards without throwing, such as a ConcurrentModificationException.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;

public class DefaultSequenceClusterStatisticsTest {

    @Test
    public void returnedSetsStayIterableWhileBlocksChange() throws Exception {
        final DefaultSequenceClusterStatisticsValue2 v = new DefaultSequenceClusterStatisticsValue2();
        v.blockPairedEndCount = new HashMap<String, Integer>();
        v.blockFeatureTypes = new HashMap<String, Set<String>>();
        v.blockFeatureTypes.put("a", new HashSet<String>(Arrays.asList("gene", "CDS")));
        v.blockAnnotationKeys = new HashMap<String, Set<Object>>();
        v.blockAnnotationKeys.put("a", new HashSet<Object>(Arrays.<Object>asList("x", "y")));
        final DefaultSequenceClusterStatistics s = new DefaultSequenceClusterStatistics();
        s.restoreState(v);
        final Iterator<String> types = s.getFeatureTypes().iterator();
        final Iterator<Object> keys = s.getAnnotationKeys().iterator();
        types.next();
        keys.next();
        s.blockDiscarded("a");
        s.getPairedEndCount();
        // Each set held two entries, so a second next() is valid; it throws only if discarding the
        // block changed the set being iterated.
        types.next();
        keys.next();
    }
}
