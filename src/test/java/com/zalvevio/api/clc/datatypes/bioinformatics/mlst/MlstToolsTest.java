package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Merging MLST schemes rests on them typing the same genes.
 */
public class MlstToolsTest {

    @Test
    public void schemesAreEqualWhenTheyTypeTheSameGenesInAnyOrder() {
        assertTrue(MlstTools.checkEquality(new String[] { "adk", "fumC", "gyrB" }, new String[] { "gyrB", "adk", "fumC" }));
        assertFalse(MlstTools.checkEquality(new String[] { "adk", "fumC" }, new String[] { "adk", "gyrB" }));
        // A subset is not equal: both have to hold the same genes.
        assertFalse(MlstTools.checkEquality(new String[] { "adk" }, new String[] { "adk", "gyrB" }));
        // null gives false rather than throwing.
        assertFalse(MlstTools.checkEquality(null, new String[] { "adk" }));
    }
}
