package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * Draws the data of one track session; its presentation model does the drawing on its behalf.
 */
public interface TrackSessionRenderer<R extends TrackSessionRenderer<R>> extends Cleanupable {

    /**
     * R is bound to the implementing renderer itself, the usual self-typed generic pattern.
     */
    void doLayout();

    /** Draws, over the range being drawn, that the session failed to give its data. */
    DrawingResult renderSessionFailure(String exceptionMessage);
}
