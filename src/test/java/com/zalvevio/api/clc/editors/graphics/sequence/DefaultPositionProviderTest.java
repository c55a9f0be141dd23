/*
 * Checks how sequence positions map to drawing coordinates and back, both side by side and with a
 * gap of one position after each group of ten.
 */
package com.zalvevio.api.clc.editors.graphics.sequence;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import org.junit.Test;

public class DefaultPositionProviderTest {

    /**
     * The provider covers positions 0 to 30; the assertions show each position is 10 units wide
     * and that the second argument of the coordinate methods scales that width.
     */
    private static DefaultPositionProvider provider(SpacingMode spacing) {
        return new DefaultPositionProvider(new RenderPosition(0, RenderPosition.DIRECTION_FORWARD), new RenderPosition(30, RenderPosition.DIRECTION_BACKWARD), spacing, 10);
    }

    @Test
    public void positionsAreSideBySideWithoutSpacing() {
        DefaultPositionProvider p = provider(SpacingMode.NO_SPACING);
        // The coordinate is position × 10 × scale: 5 × 10 × 1 = 50, and at scale 2 it is 100. The
        // centre adds half a width, giving 55, and the end is 30 × 10 = 300.
        assertEquals(50, p.getCoordinate(5, 1), 1e-9);
        assertEquals(100, p.getCoordinate(5, 2), 1e-9);
        assertEquals(55, p.getCenterCoordinate(5, 1), 1e-9);
        assertEquals(300, p.getEndCoordinate(1), 1e-9);
        // 57 lies inside position 5's span, which runs from 50 to 60.
        assertEquals(5, p.getPosition(57, 1));
    }

    @Test
    public void groupsOfTenAreSeparatedByAGapOfOnePosition() {
        DefaultPositionProvider p = provider(SpacingMode.TEN);
        // Each full group of ten before a position adds one width, so position 9 stays at 90 while
        // position 10 starts at 100 + 10 = 110.
        assertEquals(90, p.getCoordinate(9, 1), 1e-9);
        assertEquals(110, p.getCoordinate(10, 1), 1e-9);
        // the edge before the gap, seen from the left
        assertEquals(100, p.getCoordinate(10, RenderPosition.DIRECTION_BACKWARD, 1), 1e-9);
        // Position 30 has three gaps before it, 300 + 30 = 330. The end coordinate counts only two
        // gaps, 300 + 20 = 320.
        assertEquals(330, p.getCoordinate(30, RenderPosition.DIRECTION_FORWARD, 1), 1e-9);
        assertEquals(320, p.getEndCoordinate(1), 1e-9);
        // Round trip for every position: from the centre coordinate back to the same position.
        for (int pos = 0; pos < 30; pos++) {
            assertEquals(pos, p.getPosition(p.getCenterCoordinate(pos, 1), 1));
        }
        // a coordinate in the gap belongs to the position after it
        assertEquals(10, p.getPosition(105, 1));
    }
}
