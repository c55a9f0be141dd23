/*
 * Offers static helpers for code that uses lazy references. One helper walks from a user to its
 * parent reference, then to that reference's main persisted element, and returns the element's
 * object, or null as soon as any link in that chain is null. The other two wrap an iterator in one
 * that forwards every call unchanged while also holding a field that points at a given object, so
 * that object stays reachable as long as the wrapper does.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Iterator;

/**
 * Utility methods that helps people using
 * the lazy reference package.
 *
 */
public class LazyReferenceUtil {

    public static ClcObject getMainClcObject(LazyReferenceUser user) {
        if (user == null) {
            return null;
        }
        LazyReference ref = user.getLazyReferenceParent();
        if (ref == null) {
            return null;
        }
        PersistenceElement element = ref.getMainObject();
        if (element == null) {
            return null;
        }
        return element.getObject();
    }

    /**
     * Storing ref in a field ties its lifetime to the returned iterator, so it cannot be
     * garbage-collected while the iterator is still reachable, even if the caller drops every
     * other reference to it.
     */
    public static BulkByteIterator wrapIteratorWithHardReference(final BulkByteIterator toBeWrapped, final Object ref) {
        return new BulkByteIterator() {

            Object hardRef;

            {
                hardRef = ref;
            }

            @Override
            public int fill(byte[] buffer) {
                return toBeWrapped.fill(buffer);
            }

            @Override
            public int fill(byte[] buffer, int offset, int len) {
                return toBeWrapped.fill(buffer, offset, len);
            }

            @Override
            public int getPosition() {
                return toBeWrapped.getPosition();
            }

            @Override
            public void moveTo(int newPosition) {
                toBeWrapped.moveTo(newPosition);
            }

            @Override
            public boolean hasNext() {
                return toBeWrapped.hasNext();
            }

            @Override
            public byte next() {
                return toBeWrapped.next();
            }
        };
    }

    /**
     * Same pattern for plain iterators; remove is forwarded too, so it succeeds or throws exactly
     * as the wrapped iterator's remove does.
     */
    public static <T> Iterator<T> wrapIteratorWithHardReference(final Iterator<T> iterator, final Object ref) {
        return new Iterator<T>() {

            Object hardRef;{  hardRef = ref;  }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return iterator.next();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }
}
