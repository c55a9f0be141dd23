package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.concurrent.Executor;

/**
 * A context for async track data access, allowing data to be rendered when it has
 * arrived and report status/errors in the background access.
 */
public interface BackgroundRenderingContext {

    /**
     * Executor on which background track data access is run.
     */
    public Executor getExecutor();

    /**
     * True when data access should run on the calling thread instead of the executor.
     */
    public boolean isSynchronous();

    public Activity startBackgroundActivity(String label);

    public void backgroundActivityEnded(Activity activity);

    public void stopBackgroundActivity(Activity activity);

    /**
     * Receives track access failures together with the activity they occurred in.
     */
    public void handleException(Activity activity, TrackDataAccessException ex);

    /**
     * When false, callers need not call objectsRendered.
     */
    public boolean reportRendering();

    public void objectsRendered(Object... renderedObjects);
}
