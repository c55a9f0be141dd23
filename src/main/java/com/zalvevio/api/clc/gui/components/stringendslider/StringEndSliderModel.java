package com.zalvevio.api.clc.gui.components.stringendslider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The model of a slider that moves the two ends of a string: a fixed center with characters that
 * can be taken in or left out on either side. On the left the characters nearest the center are
 * taken first, on the right likewise. The text is shown in parts: characters taken in both now and
 * at the start (unmodified), characters added or removed since the start (modified), and blanks
 * where characters are left out.
 */
public class StringEndSliderModel {

    public final StringEndSliderColorModel colorModel;
    public final boolean knobsAboveSlider;
    public final int rangeLeft;
    public final int rangeRight;
    public final int initialLeft;
    public final int initialRight;
    public int currentLeft;
    public int currentRight;
    private final String left;
    private final String center;
    private final String right;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * @param left the characters that may be taken in on the left
     * @param right the characters that may be taken in on the right
     * @param initialLeft how many of the left characters, counted from the center, are taken in at the start
     */
    public StringEndSliderModel(String left, String center, String right, int initialLeft, int initialRight, boolean knobsAboveSlider, StringEndSliderColorModel colorModel) {
        this.left = left;
        this.center = center;
        this.right = right;
        this.rangeLeft = left.length();
        this.rangeRight = right.length();
        // The start counts are clamped to 0..length of each side, so the substrings below stay in
        // range.
        this.initialLeft = Math.max(0, Math.min(rangeLeft, initialLeft));
        this.initialRight = Math.max(0, Math.min(rangeRight, initialRight));
        this.currentLeft = this.initialLeft;
        this.currentRight = this.initialRight;
        this.knobsAboveSlider = knobsAboveSlider;
        this.colorModel = colorModel;
    }

    public void setCurrentLeft(int currentLeft) {
        // Clamped like the start value; an event fires only on a real change.
        currentLeft = Math.max(0, Math.min(rangeLeft, currentLeft));
        if (this.currentLeft != currentLeft) {
            this.currentLeft = currentLeft;
            fireChanged();
        }
    }

    public void setCurrentRight(int currentRight) {
        currentRight = Math.max(0, Math.min(rangeRight, currentRight));
        if (this.currentRight != currentRight) {
            this.currentRight = currentRight;
            fireChanged();
        }
    }

    private static String blanks(int count) {
        // A negative count gives an empty string.
        char[] chars = new char[Math.max(0, count)];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }

    public String getLeftBlankFiller() {
        // The left side lines up against the center. Blanks stand for left characters taken in
        // neither now nor at the start.
        return blanks(rangeLeft - Math.max(currentLeft, initialLeft));
    }

    public String getLeftModifiedString() {
        // Example: left "abcd", 1 taken at the start and 3 now gives one blank, modified "bc" and
        // unmodified "d", which together fill the width of left.
        return left.substring(rangeLeft - Math.max(currentLeft, initialLeft), rangeLeft - Math.min(currentLeft, initialLeft));
    }

    public String getLeftUnmodifiedString() {
        return left.substring(rangeLeft - Math.min(currentLeft, initialLeft));
    }

    /** Whether characters were added on the left since the start, rather than removed. */
    public boolean isLeftAdded() {
        // Equal counts give false, and the modified part is then empty.
        return currentLeft > initialLeft;
    }

    public String getStaticCenterString() {
        return center;
    }

    public String getRightUnmodifiedString() {
        // Mirrors the left side: right "wxyz", 3 taken at the start and 1 now gives unmodified
        // "w", modified "xy" and one blank.
        return right.substring(0, Math.min(currentRight, initialRight));
    }

    public String getRightModifiedString() {
        return right.substring(Math.min(currentRight, initialRight), Math.max(currentRight, initialRight));
    }

    public String getRightBlankFiller() {
        return blanks(rangeRight - Math.max(currentRight, initialRight));
    }

    public boolean isRightAdded() {
        return currentRight > initialRight;
    }

    /** The string as it is now: the characters taken in on the left, the center, those on the right. */
    public String getCurrentString() {
        // Left characters come from the end of left, nearest the center.
        return left.substring(rangeLeft - currentLeft) + center + right.substring(0, currentRight);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // Iterates over a copy so listeners may add or remove listeners while being notified.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }
}
