/*
 * Feeds a FeatureSourceTrackCursor from a FeatureSource built with a dynamic proxy that holds two
 * feature types. It checks that the cursor merges the per-type lists into one sequence ordered by
 * start position.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class FeatureSourceTrackCursorTest {

    @Test
    public void featuresOfSeveralTypesComeInStartOrder() {
        // The TreeMap keys the lists by type, and each list is already in start order.
        final Map<String, List<Feature>> byType = new TreeMap<String, List<Feature>>();
        byType.put("gene", Arrays.asList(new Feature("g1", new Region(1, 10), "gene"), new Feature("g2", new Region(50, 60), "gene")));
        byType.put("CDS", Arrays.asList(new Feature("c1", new Region(5, 8), "CDS"), new Feature("c2", new Region(70, 80), "CDS")));
        FeatureSource source = (FeatureSource) Proxy.newProxyInstance(FeatureSource.class.getClassLoader(),
                new Class<?>[] {FeatureSource.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only getSortedIterator is answered, with the iterator of the list for
                        // the type passed as the first argument; any other method returns null.
                        if (method.getName().equals("getSortedIterator")) {
                            return byType.get(args[0]).iterator();
                        }
                        return null;
                    }
                });

        // A copy of the key set tells the cursor which types to read.
        FeatureSourceTrackCursor cursor = new FeatureSourceTrackCursor(source, new HashSet<String>(byType.keySet()), null);
        StringBuilder names = new StringBuilder();
        while (cursor.hasNext()) {
            TrackItem<Feature> item = cursor.next();
            names.append(item.get().getName()).append(' ');
        }
        // Starts of 1, 5, 50 and 70 interleave the two types as g1, c1, g2, c2.
        assertEquals("g1 c1 g2 c2 ", names.toString());
        // Once exhausted, the cursor keeps reporting no more items.
        assertFalse(cursor.hasNext());
    }
}
