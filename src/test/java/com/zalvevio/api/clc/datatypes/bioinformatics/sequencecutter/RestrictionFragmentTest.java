/*
 * Checks that createObject carries a restriction fragment's stubs and its truncated cutter trouble
 * state over to the new object.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RestrictionFragmentTest {

    @Test
    public void copyKeepsTheStubs() {
        RestrictionFragment fragment = new RestrictionFragment(false);
        // Four stubs, two of them empty strings. The copy must keep the empty entries in place,
        // not drop them.
        fragment.setStubs(new String[] {"G", "", "CTTAA", ""});
        assertArrayEquals(new String[] {"G", "", "CTTAA", ""}, fragment.createObject().getStubs());
    }

    @Test
    public void copyOfATruncatedCutterTroubleListStaysTruncated() {
        RestrictionFragment fragment = new RestrictionFragment(true);
        // Adds 51 enzyme names, 0 through 50. The copy is expected to report hasMoreTrouble
        // afterwards.
        for (int i = 0; i <= 50; i++) {
            fragment.addCutterTrouble("Enzyme" + i);
        }
        assertTrue(fragment.createObject().hasMoreTrouble());
    }
}
