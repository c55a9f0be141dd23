package com.zalvevio.api.clc.graphics.modes;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

/**
 * The mode the mouse works in on a graphical view: the tool chosen for all views (the pan mode:
 * selecting, panning, zooming in or out, exporting graphics) or a mode a node sets while the
 * mouse is over it (dragging, following a link).
 */
public class MouseMode {

    /**
     * Several modes share a cursor and flags; modes are told apart only by identity.
     */
    public static final MouseMode PLATFORM_DEFAULT_MODE = new MouseMode(Cursor.DEFAULT_CURSOR, false, false);
    public static final MouseMode SELECT_MODE = new MouseMode(Cursor.DEFAULT_CURSOR, false, false);
    public static final MouseMode PAN_MODE = new MouseMode(Cursor.MOVE_CURSOR, false, false);
    public static final MouseMode ZOOM_IN_MODE = new MouseMode(Cursor.CROSSHAIR_CURSOR, true, false);
    public static final MouseMode ZOOM_OUT_MODE = new MouseMode(Cursor.CROSSHAIR_CURSOR, true, false);
    public static final MouseMode EXPORT_GRAPHICS_MODE = new MouseMode(Cursor.CROSSHAIR_CURSOR, false, false);
    public static final MouseMode HYPERLINK_MODE = new MouseMode(Cursor.HAND_CURSOR, false, false);
    public static final MouseMode DRAG_MODE = new MouseMode(Cursor.MOVE_CURSOR, false, true);
    public static final MouseMode DRAG_LEFT_RIGHT_MODE = new MouseMode(Cursor.E_RESIZE_CURSOR, false, true);
    public static final MouseMode DRAG_LEFT_RIGHT_MODE2 = new MouseMode(Cursor.W_RESIZE_CURSOR, false, true);
    public static final MouseMode DRAG_UP_DOWN_MODE = new MouseMode(Cursor.N_RESIZE_CURSOR, false, true);
    public static final MouseMode DRAG_SEQUENCE_TYPE_ENDPOINT_MODE = new MouseMode(Cursor.E_RESIZE_CURSOR, false, true);

    /** Notified when the pan mode chosen for all views changes. */
    public interface PanModeListener {
        void panModeChanged(MouseMode newMode);
    }

    /**
     * Static, so the pan mode and its listeners are shared by all views.
     */
    private static MouseMode currentPanMode = SELECT_MODE;
    private static boolean zoomModeInversion = false;
    private static final List<PanModeListener> listeners = new ArrayList<PanModeListener>();

    private final int cursorType;
    private final boolean zoomMode;
    private final boolean dragMode;

    private MouseMode(int cursorType, boolean zoomMode, boolean dragMode) {
        this.cursorType = cursorType;
        this.zoomMode = zoomMode;
        this.dragMode = dragMode;
    }

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(cursorType);
    }

    public boolean isAnyZoomMode() {
        return zoomMode;
    }

    public boolean isAnyDragMode() {
        return dragMode;
    }

    /**
     * The pan mode chosen for all views; while zoom inversion is on (shift held) zooming in and
     * zooming out swap.
     */
    public static MouseMode getCurrentPanMode() {
        if (zoomModeInversion) {
            if (currentPanMode == ZOOM_IN_MODE) {
                return ZOOM_OUT_MODE;
            }
            if (currentPanMode == ZOOM_OUT_MODE) {
                return ZOOM_IN_MODE;
            }
        }
        return currentPanMode;
    }

    public static void setCurrentPanMode(MouseMode mode) {
        // The effective mode before the change, inversion included, so listeners fire only when
        // what getCurrentPanMode returns changes.
        MouseMode old = getCurrentPanMode();
        currentPanMode = mode;
        fireIfChanged(old);
    }

    public static void setZoomModeInversion(boolean inversion) {
        MouseMode old = getCurrentPanMode();
        // Toggling inversion fires only in a zoom mode; in any other mode the effective mode stays
        // the same.
        zoomModeInversion = inversion;
        fireIfChanged(old);
    }

    private static void fireIfChanged(MouseMode old) {
        MouseMode now = getCurrentPanMode();
        if (now == old) {
            return;
        }
        // A copy is iterated, so a listener may remove itself or others while being notified.
        for (PanModeListener listener : new ArrayList<PanModeListener>(listeners)) {
            listener.panModeChanged(now);
        }
    }

    public static void addPanModeListener(PanModeListener listener) {
        // Duplicates are kept; a listener added twice is told twice and needs two removals.
        listeners.add(listener);
    }

    public static void removePanModeListener(PanModeListener listener) {
        listeners.remove(listener);
    }
}
