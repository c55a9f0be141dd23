package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * A range between two located positions, e.g. where a mouse drag started and where it is now.
 */
public class LocationRange {

    /**
     * Both ends are used unchecked by equals, hashCode and toString; equals needs them non-null.
     */
    public final LocatorRange start;
    public final LocatorRange end;

    public LocationRange(LocatorRange start, LocatorRange end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocationRange)) {
            return false;
        }
        LocationRange other = (LocationRange) obj;
        return start.equals(other.start) && end.equals(other.end);
    }

    @Override
    public int hashCode() {
        // Built from both ends, consistent with equals.
        return 31 * start.hashCode() + end.hashCode();
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
