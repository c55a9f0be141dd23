/*
 * Declares what a drawing node can ask of the view it is drawn in: reading and changing the
 * selection, highlighting one object, switching the mouse mode, showing tool tips and status text,
 * cancelling gestures in progress, and repainting or revalidating. Several calls take a source
 * object, and the matching remove, clear or is-source call takes the same kind of argument.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputListener;

/**
 * What drawing nodes see of the view they are drawn in: selection, highlighting, mouse mode, tool
 * tips, status information and repainting.
 */
public interface DrawingContext {

    /** The kinds of mouse gesture in progress that {@link #cancelActivities(Set)} can cancel. */
    public enum MouseActivity {
        SELECTION, HIGHLIGHT, TOOLTIP
    }

    /**
     * The class argument types the result, so getSelectedObjects(String.class) gives a
     * List<String>.
     */
    public <T> List<T> getSelectedObjects(Class<T> type);

    public void updateSelection(Object newSelection, MouseEvent evt);

    /**
     * Varargs, so one call sets or clears the selected state of any number of objects at once.
     */
    public void setSelected(boolean selected, Object... objects);

    public void clearSelection();

    public boolean isSelected(Object o);

    public void addSelectionListener(SelectionListener lis);

    public void removeSelectionListener(SelectionListener lis);

    public Object getHighlightedObject();

    public boolean isHighlightSource(Object source);

    /**
     * Highlighting takes a source along with the object, and isHighlightSource takes the same kind
     * of argument.
     */
    public boolean highlightObject(Object object, Object source);

    public void addHighlightListener(HighlightListener lis);

    public void removeHighlightListener(HighlightListener lis);

    public void setMouseMode(Object source, MouseMode mode);

    public boolean isMouseModeSource(Object source);

    public MouseMode getMouseMode();

    public void setToolTip(Object source, double xLabel, double yLabel, String toolTip);

    public void removeToolTip(Object source);

    public void setStatusInformation(Object source, String info);

    public void clearStatusInformation(Object source);

    public MouseInputListener decorateWithAutoPan(MouseInputListener base);

    public boolean isPdf();

    public void repaint(DrawingLayer repaintLayer);

    public void revalidate();

    /**
     * Takes a set, so one call can cancel several kinds at once, for example SELECTION and TOOLTIP
     * together.
     */
    public void cancelActivities(Set<MouseActivity> mouseActivities);

    public DrawingContext getRootContext();
}
