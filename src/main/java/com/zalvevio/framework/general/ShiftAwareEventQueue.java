/*
 * Extends the AWT event queue so that every event is first dispatched as usual. Shift key events
 * are then reported to the registered ShiftListeners, and any that leave shift held down are
 * passed to the subclass's processKeyEvent.
 */
package com.zalvevio.framework.general;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

public abstract class ShiftAwareEventQueue extends EventQueue {
    /**
     * Listeners are kept in the order they were added and duplicates are allowed; removal drops
     * only the first matching entry.
     */
    private ArrayList<ShiftListener> listeners;

    public ShiftAwareEventQueue() {
        listeners = new ArrayList<>();
    }

    @Override
    protected void dispatchEvent(final AWTEvent awtEvent) {
        final int i = ResolverRegistrator.registrationCount;
        // Normal dispatch always happens first, so the shift handling below only adds to it and
        // cannot stop the event.
        super.dispatchEvent(awtEvent);
        AWTEvent awtEvent2 = awtEvent;
        // With a zero count, events that are not key events have already been dispatched and stop
        // here.
        if (i == 0) {
            if (!(awtEvent2 instanceof KeyEvent)) {
                return;
            }
            awtEvent2 = awtEvent;
        }
        final KeyEvent keyEvent = (KeyEvent)awtEvent2;
        int keyCode = keyEvent.getKeyCode();
        if (i == 0) {
            if (keyCode != KeyEvent.VK_SHIFT) {
                return;
            }
            if (i != 0) {
                processKeyEvent(keyEvent);
                return;
            }
            notifyShiftListeners(keyEvent.isShiftDown());
            // keyCode now serves as a flag: 1 when shift is down and 0 on release, so a release
            // stops after notifying listeners and only a press reaches processKeyEvent.
            keyCode = keyEvent.isShiftDown() ? 1 : 0;
        }
        if (keyCode == 0) {
            return;
        }
        processKeyEvent(keyEvent);
    }

    /** Handles a shift key event dispatched while shift is held down */
    protected abstract void processKeyEvent(KeyEvent keyEvent);

    public void addShiftListener(final ShiftListener shiftListener) {
        listeners.add(shiftListener);
    }

    public void removeShiftListener(final ShiftListener shiftListener) {
        listeners.remove(shiftListener);
    }

    private void notifyShiftListeners(final boolean b) {
        // With a zero count, every listener is told in the order it was added; otherwise the loop
        // stops after the first listener.
        final int registrationCount = ResolverRegistrator.registrationCount;
        for (final ShiftListener shiftListener : listeners) {
            shiftListener.shiftChanged(b);
            if (registrationCount != 0) {
                break;
            }
        }
    }

    public interface ShiftListener {
        void shiftChanged(boolean p0);
    }
}
