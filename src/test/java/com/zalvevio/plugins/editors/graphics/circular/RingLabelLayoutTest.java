/*
 * Places six labels on a ring: five at almost the same angle and one on the opposite side. The
 * test checks that no two placed labels are closer than the font size. It also checks that the
 * label at angle pi is flipped and that clear() leaves the layout empty.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.util.List;

import org.junit.Test;

public class RingLabelLayoutTest {

    @Test
    public void labelsCloseInAngleAreSpreadApartOnTheRing() {
        RingLabelLayout layout = new RingLabelLayout(3, 8, 15);
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
        for (int i = 0; i < 5; i++) {
            // The angles run from 0.300 to 0.304 radians, far too narrow a spread for 10-point
            // labels, so the layout has to move them apart.
            layout.addItem(new RadialItem("site" + i, font, 0.3 + i * 0.001, 100));
        }
        layout.addItem(new RadialItem("left", font, Math.PI, 100));
        List<CircularLayout.LayoutSlot> slots = layout.getLayoutItems(100);
        assertEquals(6, slots.size());
        for (int i = 0; i < slots.size(); i++) {
            for (int j = i + 1; j < slots.size(); j++) {
                double dx = slots.get(i).getOffset() - slots.get(j).getOffset();
                double dy = slots.get(i).getPosition() - slots.get(j).getPosition();
                // Treats each slot's offset and position as its two coordinates. The required
                // distance of 10.0 equals the font size.
                assertTrue("labels " + i + " and " + j + " overlap", Math.sqrt(dx * dx + dy * dy) >= 10.0);
            }
        }
        assertTrue(slots.get(5).isFlipped());
        layout.clear();
        assertTrue(layout.getLayoutItems(100).isEmpty());
    }
}
