package com.zalvevio.data;

/**
 * Restores a value of a dropped type: the value read is ignored, and nothing is written back.
 */
public final class IgnoreReplaceable implements Replaceable {

    private static final long serialVersionUID = 1L;

    private final Class<?> valueClass;

    public IgnoreReplaceable(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * Null is written in place of this object, so none of its state is stored.
     */
    public Object writeReplace() {
        return null;
    }

    /**
     * This is empty: the value read back is dropped.
     */
    public void restoreState(Object value) {
    }
}
