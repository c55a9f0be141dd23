/*
 * Checks that ReadGroupRegistry.clear forgets every registered read group and restarts numbering.
 * The first group added after clearing gets index 1 and is the only group listed.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import org.junit.Test;

public class ReadGroupRegistryTest {

    @Test
    public void clearingForgetsTheListedGroupsAndIndicesStartAgainAtOne() {
        ReadGroupRegistry registry = new ReadGroupRegistry();
        registry.getOrAddIndex(new ReadGroupFactoryImpl().createReadGroupBuilder().setId("a").build());
        registry.clear();
        ReadGroup b = new ReadGroupFactoryImpl().createReadGroupBuilder().setId("b").build();
        // Index 1, not 2: the group cleared before must not still count.
        assertEquals(1, registry.getOrAddIndex(b));
        assertEquals(1, registry.getReadGroups().size());
    }
}
