/*
 * Spreads the items 0.0, 0.5 and 0.6 under the given limits. Neighbouring items must end up
 * exactly 1.0 apart, including the merge with the third item.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LabelSpreaderTest {

    @Test
    public void aLaterMergeWithinTheShiftedLimitsIsNotRefused() {
        double[] items = { 0.0, 0.5, 0.6 };
        LabelSpreader.spreadWithinLimits(items, 1.0, 1.0);
        assertEquals(1.0, items[1] - items[0], 1e-9);
        assertEquals(1.0, items[2] - items[1], 1e-9);
    }
}
