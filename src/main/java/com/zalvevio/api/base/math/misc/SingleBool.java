/*
 * Mutable holder of one boolean, compared and hashed by value.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleBool {
    public boolean b;

    public SingleBool(boolean b) { this.b = b; }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SingleBool)) return false;
        return b == ((SingleBool)obj).b;
    }

    @Override
    public int hashCode() {
        // Because b is public, changing it after the holder is put into a hashed collection
        // changes its hash.
        return (b) ? 1 : 0;
    }

    @Override
    public String toString() {
        return Boolean.toString(b);
    }
}
