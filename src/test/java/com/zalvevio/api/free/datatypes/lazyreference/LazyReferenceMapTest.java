/*
 * Checks that a LazyReferenceMap with one entry has the same hashCode as a HashMap built from it,
 * and that its entry set contains an equal plain entry.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LazyReferenceMapTest {

    @Test
    public void entriesCompareAndHashByKeyAndValue() {
        LazyReferenceMap<String, String> map = new LazyReferenceMap<String, String>();
        map.put("a", "x");
        Map<String, String> plain = new HashMap<String, String>(map);
        assertEquals(plain.hashCode(), map.hashCode());
        // The entry is found by key and value equality, not by the entry's class.
        assertTrue(map.entrySet().contains(new AbstractMap.SimpleEntry<String, String>("a", "x")));
    }
}
