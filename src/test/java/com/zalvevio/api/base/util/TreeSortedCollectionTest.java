/*
 * Adds to a head view bounded by 10 a value above its current last element 5, then checks that
 * both the view and the backing collection stay sorted.
 */
package com.zalvevio.api.base.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TreeSortedCollectionTest {

    @Test
    public void addingPastTheLastOfAHeadViewKeepsTheOrder() {
        TreeSortedCollection<Integer> all = new TreeSortedCollection<Integer>(Arrays.asList(1, 5, 20));
        SortedCollection<Integer> head = all.headCollection(10);
        // 7 is below the bound 10 but above 5, so it lands between 5 and 20 in the backing
        // collection.
        head.add(7);
        assertEquals(Arrays.asList(1, 5, 7), new ArrayList<Integer>(head));
        ArrayList<Integer> listed = new ArrayList<Integer>();
        for (Integer i : all) listed.add(i);
        assertEquals(Arrays.asList(1, 5, 7, 20), listed);
    }
}
