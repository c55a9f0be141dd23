/*
 * Wraps one string and stores it through a CLCStringValue: writeReplace puts the string into a new
 * one, and restoreState reads it back.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCStringValue;

import java.io.ObjectStreamException;

/**
 * A stored string value.
 */
public final class ClcString implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String string;

    public ClcString() {
    }

    public ClcString(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        // Returns the wrapped string itself, so it is null for an instance built without one.
        return string;
    }

    public Object writeReplace() throws ObjectStreamException {
        CLCStringValue value = new CLCStringValue();
        value.string = string;
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        string = ((CLCStringValue) value).string;
    }
}
