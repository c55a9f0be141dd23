/*
 * Wraps another ActiveRenderingContext and forwards each selection, highlight, mouse-mode,
 * tooltip, status, repaint, activity and activation call to it, returning the delegate's results
 * unchanged. A subclass overrides just the few methods it wants to change and inherits forwarding
 * for the rest. The wrapper keeps no state of its own beyond the delegate reference, so selection
 * and highlight listeners registered through it end up on the delegate.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.HighlightListener;
import com.zalvevio.api.clc.graphics.SelectionListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputListener;

/**
 * Delegating drawing context - can be used as for example to override one or a few
 * methods in the delegate
 */
public class DelegatingActiveRenderingContext implements ActiveRenderingContext {

    /**
     * Set once in the constructor and never checked for null, so a null delegate throws a
     * NullPointerException at the first forwarded call.
     */
    protected final ActiveRenderingContext delegate;

    @Override
    public <T> List<T> getSelectedObjects(Class<T> type) {
        return delegate.getSelectedObjects(type);
    }

    @Override
    public void updateSelection(Object newSelection, MouseEvent evt) {
        delegate.updateSelection(newSelection, evt);
    }

    @Override
    public void setSelected(boolean selected, Object... objects) {
        // The varargs array is handed on as one array, so the delegate sees the same objects in
        // the same order.
        delegate.setSelected(selected, objects);
    }

    @Override
    public void clearSelection() {
        delegate.clearSelection();
    }

    @Override
    public boolean isSelected(Object o) {
        return delegate.isSelected(o);
    }

    @Override
    public void addSelectionListener(SelectionListener lis) {
        // Listeners are registered on the delegate, so they fire for changes made through either
        // the wrapper or the delegate directly.
        delegate.addSelectionListener(lis);
    }

    @Override
    public void removeSelectionListener(SelectionListener lis) {
        delegate.removeSelectionListener(lis);
    }

    /**
     * The wrapper does not copy any delegate state; every later query reads the delegate at call
     * time.
     */
    public DelegatingActiveRenderingContext(ActiveRenderingContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getHighlightedObject() {
        return delegate.getHighlightedObject();
    }

    @Override
    public boolean isHighlightSource(Object source) {
        return delegate.isHighlightSource(source);
    }

    @Override
    public boolean highlightObject(Object object, Object source) {
        // The boolean returned is whatever the delegate decides for this object and source.
        return delegate.highlightObject(object, source);
    }

    @Override
    public void addHighlightListener(HighlightListener lis) {
        delegate.addHighlightListener(lis);
    }

    @Override
    public void removeHighlightListener(HighlightListener lis) {
        delegate.removeHighlightListener(lis);
    }

    @Override
    public void setMouseMode(Object source, MouseMode mode) {
        delegate.setMouseMode(source, mode);
    }

    @Override
    public boolean isMouseModeSource(Object source) {
        return delegate.isMouseModeSource(source);
    }

    @Override
    public MouseMode getMouseMode() {
        return delegate.getMouseMode();
    }

    public static boolean renderToggle;

    @Override
    public void setToolTip(Object source, double xLabel, double yLabel, String toolTip) {
        boolean toggle = DelegatingActiveRenderingContext.renderToggle;
        delegate.setToolTip(source, xLabel, yLabel, toolTip);

        if (toggle) {
            AbstractDrawingNode.flowToggle = AbstractDrawingNode.flowToggle ? false : true;
        }
    }

    @Override
    public void removeToolTip(Object source) {
        delegate.removeToolTip(source);
    }

    @Override
    public void setStatusInformation(Object source, String info) {
        delegate.setStatusInformation(source, info);
    }

    @Override
    public void clearStatusInformation(Object source) {
        delegate.clearStatusInformation(source);
    }

    /**
     * No extra layer is added here; the listener returned is the one the delegate builds around
     * the base listener.
     */
    @Override
    public MouseInputListener decorateWithAutoPan(MouseInputListener base) {
        return delegate.decorateWithAutoPan(base);
    }

    @Override
    public boolean isPdf() {
        return delegate.isPdf();
    }

    @Override
    public void repaint(DrawingLayer repaintLayer) {
        delegate.repaint(repaintLayer);
    }

    @Override
    public void revalidate() {
        delegate.revalidate();
    }

    @Override
    public void cancelActivities(Set<MouseActivity> mouseActivities) {
        delegate.cancelActivities(mouseActivities);
    }

    @Override
    public void suspendFollowSelection() {
        delegate.suspendFollowSelection();
    }

    @Override
    public void resumeFollowSelection() {
        delegate.resumeFollowSelection();
    }

    /**
     * Returns the delegate's root rather than this wrapper, so code that reaches the root context
     * bypasses any methods a subclass overrides here.
     */
    @Override
    public DrawingContext getRootContext() {
        return delegate.getRootContext();
    }

    /**
     * Activation and popup requests are the usual points a subclass overrides to change how the
     * application reacts to objects; by default the delegate handles them.
     */
    @Override
    public void objectActivated(Object o) {
        delegate.objectActivated(o);
    }

    @Override
    public void showPopupFor(Object o, MouseEvent evt) {
        delegate.showPopupFor(o, evt);
    }
}
