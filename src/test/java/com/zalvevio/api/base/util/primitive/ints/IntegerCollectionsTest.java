/*
 * Checks the primitive int lists and sets in `IntegerCollections`: growing, sorting, clearing a
 * sublist and inserting into a mutable list, applying a rearrangement, refusal to change an
 * immutable list, and removal of duplicates in a set.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.PermutationTools;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class IntegerCollectionsTest {

    @Test
    public void mutableListGrowsSortsAndClearsSubLists() {
        IntegerList list = IntegerCollections.mutableListOf();
        // Adds 20 down to 1, so sorting has to reverse the whole list.
        for (int i = 20; i > 0; i--) list.add(i);
        list.sort();
        assertEquals(1, list.get(0));
        // After the sort, 20 is at the last index, 19.
        assertEquals(19, list.indexOf(20));
        // Clearing the view removes indices 5 to 19 from the list it was taken from, leaving 1 to
        // 5.
        list.subList(5, 20).clear();
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, list.toArray());
        // Inserting at index 2 shifts 3, 4 and 5 to the right.
        list.addAll(2, IntegerCollections.immutableListOf(new int[] { 9, 9 }));
        assertArrayEquals(new int[] { 1, 2, 9, 9, 3, 4, 5 }, list.toArray());
    }

    @Test
    public void permuteMovesTheValues() {
        IntegerList list = IntegerCollections.mutableListOf(new int[] { 10, 20, 30 });
        // Entry i of the array is the new index of the value at old index i: 10 moves to 2, 20 to
        // 0 and 30 to 1.
        list.permute(PermutationTools.getRearrangement(new int[] { 2, 0, 1 }));
        assertArrayEquals(new int[] { 20, 30, 10 }, list.toArray());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void immutableListsRefuseChanges() {
        IntegerCollections.immutableListOf(new int[] { 1 }).add(2);
    }

    @Test
    public void mutableSetKeepsEachValueOnce() {
        IntegerSet set = IntegerCollections.mutableSetOf();
        set.add(3);
        // The second add of 3 changes nothing, so the size stays at 2.
        set.add(3);
        set.add(1);
        assertEquals(2, set.size());
        // A list can be passed to `removeAll` on a set, and its values are removed from the set.
        set.removeAll(IntegerCollections.immutableListOf(new int[] { 3 }));
        assertArrayEquals(new int[] { 1 }, set.toArray());
    }
}
