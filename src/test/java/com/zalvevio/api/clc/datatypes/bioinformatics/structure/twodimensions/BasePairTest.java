/*
 * Checks that BasePair's natural order breaks ties on the first position by the second, and that
 * toString prints each pair as (first,second).
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BasePairTest {

    @Test
    public void pairsWithTheSameFirstPositionSortByTheSecond() {
        List<BasePair> pairs = new ArrayList<BasePair>();
        // The pairs are added in descending order of the second position, so the sort has to swap
        // them.
        pairs.add(new BasePair(1, 7));
        pairs.add(new BasePair(1, 5));
        Collections.sort(pairs);
        assertEquals("[(1,5), (1,7)]", pairs.toString());
    }
}
