/*
 * Checks `ProgressMeasurer`. Child activities add their progress to the parent in proportion to
 * the shares they were given, a stop on the parent reaches its children, and a measurer that wraps
 * another passes its progress on to it.
 */
package com.zalvevio.api.base.process;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProgressMeasurerTest {

    @Test
    public void childrenReportTheirShareOfTheParentsProgress() {
        ProgressMeasurer parent = new ProgressMeasurer();
        // The two children take shares 0.25 and 0.75 of the parent's progress.
        Activity first = parent.getChildActivity(0.25);
        Activity second = parent.getChildMeasurer(0.75);
        first.setProgress(1.0);
        assertEquals(0.25, parent.getProgress(), 1e-9);
        second.setProgress(0.5);
        // 0.25 * 1.0 + 0.75 * 0.5 = 0.625.
        assertEquals(0.625, parent.getProgress(), 1e-9);
    }

    @Test
    public void stoppingTheParentStopsItsChildren() {
        ProgressMeasurer parent = new ProgressMeasurer();
        Activity child = parent.getChildActivity(0.5);
        assertFalse(child.shouldStop());
        parent.stopProcess();
        // The child picks up the parent's stop without being told directly.
        assertTrue(child.shouldStop());
        try {
            // `checkStop` throws `InterruptedException` once the stop is set. Reaching the next
            // line means it did not throw, and the test fails.
            child.checkStop();
            throw new AssertionError("checkStop did not throw");
        } catch (InterruptedException expected) {
        }
    }

    @Test
    public void aWrappedActivityReceivesTheProgress() {
        ProgressMeasurer inner = new ProgressMeasurer();
        ProgressMeasurer outer = new ProgressMeasurer(inner);
        // Progress set on the outer measurer is forwarded to the one it wraps.
        outer.setProgress(0.4);
        assertEquals(0.4, inner.getProgress(), 1e-9);
    }
}
