package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;

import java.awt.event.MouseEvent;

/**
 * A drawing of sequences in which positions can be located with the mouse and selected.
 */
public interface AlignmentContainer {

    /** Where the mouse is, as a range of located positions, or null outside the sequences. */
    LocationRange getPositionRange(MouseEvent event);

    /** The positions near the mouse, for hit tests on selection edges, or null. */
    MousePositionRange getMousePositionRange(MouseEvent event);

    /**
     * Removes the selection from every sequence shown.
     */
    void clearSelection();

    /**
     * Adds the range to what is already selected.
     */
    void selectRange(LocationRange range);
}
