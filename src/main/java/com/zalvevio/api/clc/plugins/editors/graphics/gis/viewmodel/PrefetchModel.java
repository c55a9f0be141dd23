package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

/**
 * How many positions beyond the visible range are fetched ahead at a granularity.
 */
public interface PrefetchModel extends TrackSessionViewModel {

    /**
     * The count depends on the granularity, so each level can fetch a different amount.
     */
    int getPrefetch(Granularity granularity);
}
