/*
 * Wraps another BackgroundRenderingContext so a subclass can replace a few of its methods. Each
 * interface method passes its arguments straight to the delegate and returns its result, so
 * executor choice, synchronous mode, activity lifecycle, exception handling and render reporting
 * all stay with the wrapped context unless overridden.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.concurrent.Executor;

/**
 * Basic background rendering context forwarding calls to a delegate
 */
public class DelegatingBackgroundRenderingContext implements BackgroundRenderingContext {

    /**
     * Fixed at construction and never null-checked; a null delegate fails on the first forwarded
     * call.
     */
    protected final BackgroundRenderingContext delegate;

    public DelegatingBackgroundRenderingContext(BackgroundRenderingContext delegate) {
        boolean toggle = DelegatingActiveRenderingContext.renderToggle;

        this.delegate = delegate;

        if (AbstractDrawingNode.flowToggle) {
            DelegatingActiveRenderingContext.renderToggle = toggle ? false : true;
        }
    }

    @Override
    public Executor getExecutor() {
        return delegate.getExecutor();
    }

    @Override
    public boolean isSynchronous() {
        return delegate.isSynchronous();
    }

    @Override
    public Activity startBackgroundActivity(String label) {
        // The Activity returned comes from the delegate, so the same object should be passed back
        // to backgroundActivityEnded or stopBackgroundActivity.
        return delegate.startBackgroundActivity(label);
    }

    @Override
    public void backgroundActivityEnded(Activity activity) {
        delegate.backgroundActivityEnded(activity);
    }

    @Override
    public void stopBackgroundActivity(Activity activity) {
        delegate.stopBackgroundActivity(activity);
    }

    @Override
    public void handleException(Activity activity, TrackDataAccessException ex) {
        delegate.handleException(activity, ex);
    }

    /**
     * The varargs array is passed on as one array, keeping the objects and their order.
     */
    @Override
    public void objectsRendered(Object... renderedObjects) {
        delegate.objectsRendered(renderedObjects);
    }

    @Override
    public boolean reportRendering() {
        return delegate.reportRendering();
    }
}
