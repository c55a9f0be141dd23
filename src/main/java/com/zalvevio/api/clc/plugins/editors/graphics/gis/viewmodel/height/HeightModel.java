package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * The height a track is drawn with, and its bounds.
 */
public interface HeightModel extends TrackSessionViewModel {

    /**
     * Expected to lie between getMinHeight and getMaxHeight.
     */
    double getHeight();

    double getMinHeight();

    double getMaxHeight();
}
