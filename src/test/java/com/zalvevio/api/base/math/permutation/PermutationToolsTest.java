/*
 * Checks permutations: how a reverse and a remove compose, how a remove is inverted into an
 * insert, how a sorting permutation is applied in place, and which inputs are refused because they
 * are not rearrangements.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.api.base.math.misc.DoubleDouble;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PermutationToolsTest {

    @Test
    public void reverseAndRemoveCombine() {
        Permutation reverse = new ReversePermutation(4);
        Permutation remove = new RemovePermutation(1, 4);
        // The reverse is applied first, giving d c b a. Removing index 1 from that drops c,
        // leaving d b a.
        Permutation joint = PermutationTools.getJoint(reverse, remove);
        assertArrayEquals(new String[] { "d", "b", "a" }, joint.getPermuted(new String[] { "a", "b", "c", "d" }));
        // Old id 2 (c) moves to position 1 under the reverse and is then removed, so it has no new
        // id.
        assertEquals(-1, joint.getNewId(2));
        // Four entries come down to three, so the joint permutation is not a rearrangement.
        assertFalse(joint.isRearrangement());
        // The removed id is given in the original indexing: c was at 2 before the reverse.
        assertArrayEquals(new int[] { 2 }, joint.getRemovedIds());
    }

    @Test
    public void removeIsUndoneByItsInverse() {
        Permutation remove = new RemovePermutation(2, 5);
        Permutation inverse = remove.getInverse();
        // The inverse of removing index 2 from five entries inserts a null at index 2, turning
        // four entries back into five.
        assertEquals(Arrays.asList(0, 1, null, 2, 3), inverse.getPermuted(Arrays.asList(0, 1, 2, 3)));
        assertArrayEquals(new int[] { 2 }, inverse.getInsertedIds());
    }

    @Test
    public void sortingPermutationSortsInPlace() {
        DoubleDouble[] values = { new DoubleDouble(3, 0), new DoubleDouble(1, 1), new DoubleDouble(2, 2) };
        // The permutation orders the values by `d1` (3, 1, 2 becomes 1, 2, 3). Because it keeps
        // every entry, it can permute the array in place.
        Permutation p = PermutationTools.getSortingPermutation(values);
        p.permute(values);
        assertEquals(1, values[0].d1, 0);
        assertEquals(3, values[2].d1, 0);
        assertTrue(p.isRearrangement());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRearrangementMustHitEveryIndexOnce() {
        // Index 0 appears twice and index 2 never does, so this is not a one-to-one mapping.
        PermutationTools.getRearrangement(new int[] { 0, 0, 1 });
    }

    @Test(expected = IllegalStateException.class)
    public void onlyRearrangementsPermuteInPlace() {
        // A remove changes the length, so it cannot rearrange an array in place.
        new RemovePermutation(0, 2).permute(new int[2]);
    }
}
