/*
 * Checks that an element written in two places in a formula is counted once per place and summed:
 * HOH gives H = 2 and O = 1.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChemicalCompoundTest {

    @Test
    public void theCountsOfAnElementInTwoPlacesAreAdded() {
        ChemicalCompound water = new ChemicalCompound("water", "HOH");
        assertEquals(Integer.valueOf(2), water.getAtomCount().get("H"));
        assertEquals(Integer.valueOf(1), water.getAtomCount().get("O"));
    }
}
