/*
 * Final lazy list block whose storage logic lives in AbstractLazyIoListBlock; the factories differ
 * only in the maximum size they pass: a given value, 10, or -1 for a perishable block. Java
 * serialization swaps the block for a LazyIoListBlockValue2 and restores from either that type or
 * LazyIoListBlockValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue2;

import java.io.ObjectStreamException;

/**
 * Storage for a variable-length sequence of objects.
 */
public final class LazyIoListBlock<E> extends AbstractLazyIoListBlock<E> implements Replaceable {

    public static <T> LazyIoListBlock<T> createBlock(int maxSize) {
        return new LazyIoListBlock<T>(maxSize);
    }

    public static <T> LazyIoListBlock<T> createBlock() {
        return new LazyIoListBlock<T>(10);
    }

    public static <T> LazyIoListBlock<T> createPerishableBlock() {
        // -1 is passed as the maximum size; the superclass decides what that value means.
        return new LazyIoListBlock<T>(-1);
    }

    private static final long serialVersionUID = 4219924826605583628L;

    // ------------------------------------------------------------------------

    private LazyIoListBlock(int maxSize) {
        super(maxSize);
    }

    public LazyIoListBlock() {
        // Required for serialization
    }

    // ------------------------------------------------------------------------
    // Replaceable
    // ------------------------------------------------------------------------

    public void restoreState(Object value) throws ObjectStreamException {
        // LazyIoListBlockValue2 is checked first; any other value is cast to LazyIoListBlockValue,
        // so an unrelated type raises ClassCastException.
        if (value instanceof LazyIoListBlockValue2) {
            super.restoreStateAbstractLazyIoListBlock((LazyIoListBlockValue2) value);
        } else {
            super.restoreStateAbstractLazyIoListBlock((LazyIoListBlockValue) value);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        final LazyIoListBlockValue2 result = new LazyIoListBlockValue2();
        // Writing always produces LazyIoListBlockValue2, so a round trip takes the first branch of
        // restoreState.
        super.writeReplaceAbstractLazyIoListBlock(result);
        return result;
    }

}
