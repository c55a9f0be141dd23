/*
 * Turns mouse events on a sequence view into actions on restriction-site cut markers and on the
 * sequence selection. Subclasses decide which events are relevant and hit-test markers and
 * regions. Hovering and popups report a RestrictionSite to the SiteMouseListener, while clicks
 * either update the editor's selection or select a whole region. A plain left press is held back
 * in pressedEvent and consumed, then passed on to the scroll pane's parent listener only if a drag
 * follows. Most handlers act only when the editor names the handler as its highlight source and
 * the mouse mode is the platform default.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.event.MouseInputAdapter;

public abstract class AbstractSequenceMouseAdapter extends MouseInputAdapter {
    private final Sequence sequence;

    private final GraphicsEditor editor;
    private final SiteMouseListener handler;
    /**
     * When true, a single left click on a marker updates the editor selection, and a double click
     * is still needed to select the region.
     */
    private final boolean singleClickSelect;
    /**
     * Left press withheld from the parent listener; a later press clears it, and a drag replays
     * and clears it.
     */
    private MouseEvent pressedEvent = null;

    protected AbstractSequenceMouseAdapter(final Sequence sequence,
                                           final GraphicsEditor editor,
                                           final SiteMouseListener handler, final boolean singleClickSelect) {
        this.sequence = sequence;
        this.editor = editor;
        this.handler = handler;
        this.singleClickSelect = singleClickSelect;
    }

    protected abstract CutMarkers.CutHit findRegion(final MouseEvent event);

    protected abstract CutMarkers.CutMarker findTarget(final MouseEvent event);

    protected abstract boolean isRegionSelection(MouseEvent event);

    /**
     * Checked first by every handler except mouseExited.
     */
    protected abstract boolean isRelevant(final MouseEvent event);

    @Override
    public void mouseMoved(final MouseEvent event) {
        if (!isRelevant(event)) {
            return;
        }
        // With no marker under the pointer, the handler is given this adapter through
        // onObjectSelected instead of a site.
        final CutMarkers.CutMarker target = findTarget(event);

        if (target == null) {
            handler.onObjectSelected(this);
            return;
        }
        handler.onSiteMouseEvent(this, toRestrictionSite(target), event);
        // Consumed so other listeners do not also act on the hover over this site.
        event.consume();
    }

    private RestrictionSite toRestrictionSite(final CutMarkers.CutMarker target) {
        // Pairs the marker's enzyme and position with this adapter's sequence.
        return new RestrictionSite(target.enzyme, target.position, sequence);
    }

    @Override
    public void mouseExited(final MouseEvent event) {
        // Leaving the component is reported the same way as moving off a marker, with no relevance
        // check.
        handler.onObjectSelected(this);
    }

    @Override
    public void mousePressed(final MouseEvent event) {
        if (!isRelevant(event)
                || !editor.isHighlightSource(handler)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }
        // On platforms that raise the popup trigger on press, a marker popup is opened here; the
        // release handler covers the others.
        if (event.isPopupTrigger()) {
            final CutMarkers.CutMarker target = findTarget(event);
            if (target != null) {
                handler.onSiteMouse(toRestrictionSite(target), event);
                event.consume();
                return;
            }
        }

        // If this same event object arrives again, it is neither cleared nor stored a second time.
        if (event == pressedEvent) {
            return;
        }
        // Any other press discards a stored press that was never dragged.
        pressedEvent = null;

        // Only single, unshifted left presses are held back; other presses are left unconsumed for
        // other listeners, so a shift-press still reaches them.
        if (event.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (event.getClickCount() != 1) {
            return;
        }
        if (event.isShiftDown()) {
            return;
        }
        // Consumed so the parent does not act on the press before it is known whether a drag
        // follows.
        pressedEvent = event;
        event.consume();
    }

    @Override
    public void mouseDragged(final MouseEvent event) {
        if (!isRelevant(event)
                || !editor.isHighlightSource(handler)) {
            return;
        }
        handler.onObjectSelected(this);
        // The parent listener receives the withheld press before the drag continues, and the field
        // is cleared so the press is replayed only once.
        if (pressedEvent != null) {
            editor.getScrollPane().getParentListener().mousePressed(pressedEvent);
            pressedEvent = null;
        }
        super.mouseDragged(event);
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
        if (!isRelevant(event)
                || !editor.isHighlightSource(handler)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }

        if (event.isPopupTrigger()) {
            final CutMarkers.CutMarker target = findTarget(event);
            if (target == null) {
                return;
            }
            handlePopup(target, event);
            // Consumed whenever a marker is under the pointer, whether or not handlePopup passed
            // it on.
            event.consume();
        }
    }

    @Override
    public void mouseClicked(final MouseEvent event) {
        if (!isRelevant(event)) {
            return;
        }
        if (event.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if ((editor.getMouseMode() != MouseMode.SELECT_MODE)
                && (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE)) {
            return;
        }
        // With the highlight source, a click of any count goes to handleClick when it lands on a
        // marker.
        if (editor.isHighlightSource(handler)) {
            final CutMarkers.CutMarker target = findTarget(event);
            if (target != null) {
                handleClick(target, event);
                event.consume();
            }
            return;
        }

        // Without the highlight source, a double-click may select a whole region
        if (event.getClickCount() != 2) {
            return;
        }
        if (!isRegionSelection(event)) {
            return;
        }
        final CutMarkers.CutHit hit = findRegion(event);
        // selectRegion returns without change if no region is produced.
        selectRegion(CutMarkers.createHitRegion(sequence, false, hit), event);
        event.consume();
    }

    /**
     * Without Ctrl/Command the selection is replaced. With it, a region already fully inside the
     * selection is removed and any other region is added. For example, two Ctrl double-clicks on
     * the same site first add its region and then remove it again.
     */
    private void selectRegion(final Region region, final MouseEvent event) {
        if (region == null) {
            return;
        }
        if (!Platform.isControlOrCommandDown(event)) {
            sequence.getSelection().setRegion(region);
            return;
        }

        final Region oldRegion = sequence.getSelection().getRegion();
        if (oldRegion != null) {
            boolean containsAll = true;
            // A single interval outside the old selection is enough to switch from removing to
            // adding.
            for (final Iterator it = region.getIntervalIterator(); it.hasNext(); ) {
                final Interval interval = (Interval) it.next();
                if (!oldRegion.contains(interval)) {
                    containsAll = false;
                    break;
                }
            }

            if (containsAll) {
                sequence.getSelection().setRegion(oldRegion.getDifference(region));
            } else {
                sequence.getSelection().addRegion(region);
            }
        } else {
            sequence.getSelection().setRegion(region);
        }
    }

    public void handleClick(final CutMarkers.CutMarker target, final MouseEvent event) {
        if (!editor.isHighlightSource(handler)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }
        // Without singleClickSelect, single clicks do nothing here and only a double click selects
        // the site's region.
        int clickCount = 2;
        if (singleClickSelect) {
            if (event.getClickCount() == 1) {
                editor.updateSelection(toRestrictionSite(target), event);
                return;
            }
        }

        if (event.getClickCount() == clickCount) {
            selectRegion(CutMarkers.createRegion(sequence, false, target), event);
        }
    }

    /**
     * Same gates as handleClick, then the site is handed to the listener's onSiteMouse.
     */
    public void handlePopup(final CutMarkers.CutMarker target, final MouseEvent event) {
        if (!editor.isHighlightSource(handler)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }
        handler.onSiteMouse(toRestrictionSite(target), event);
    }
}
