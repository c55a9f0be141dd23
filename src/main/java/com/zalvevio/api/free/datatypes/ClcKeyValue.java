/*
 * Pairs a key with a value, both of any type, and stores them through a CLCKeyValueValue.
 * writeReplace copies both fields into a new one, and restoreState copies them back.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.CLCKeyValueValue;

import java.io.ObjectStreamException;

/**
 * A key with its value, e.g. a qualifier of a feature.
 */
public final class ClcKeyValue implements Replaceable {

    private static final long serialVersionUID = 1L;

    private Object key;
    private Object value;

    public ClcKeyValue() {
    }

    public ClcKeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints key=value, where a null key or value shows as null.
        return key + "=" + value;
    }

    public Object writeReplace() throws ObjectStreamException {
        CLCKeyValueValue v = new CLCKeyValueValue();
        v.key = key;
        v.value = value;
        return v;
    }

    /**
     * The state must be a CLCKeyValueValue, or the cast throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CLCKeyValueValue v = (CLCKeyValueValue) state;
        key = v.key;
        value = v.value;
    }
}
