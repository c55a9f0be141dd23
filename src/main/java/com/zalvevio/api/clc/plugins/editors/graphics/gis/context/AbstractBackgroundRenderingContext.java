/*
 * Gives BackgroundRenderingContext implementations empty defaults: the activity callbacks,
 * exception handling and objectsRendered do nothing and reportRendering returns false, while
 * getExecutor, isSynchronous and startBackgroundActivity stay abstract for subclasses to supply.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * Basic background rendering context
 */
public abstract class AbstractBackgroundRenderingContext implements BackgroundRenderingContext {

    public void backgroundActivityUpdate(Activity activity) {
    }

    @Override
    public void backgroundActivityEnded(Activity activity) {
    }

    @Override
    public void stopBackgroundActivity(Activity activity) {
    }

    @Override
    public void handleException(Activity activity, TrackDataAccessException ex) {
    }

    @Override
    public boolean reportRendering() {
        return false;
    }

    @Override
    public void objectsRendered(Object... renderedObjects) {
    }
}
