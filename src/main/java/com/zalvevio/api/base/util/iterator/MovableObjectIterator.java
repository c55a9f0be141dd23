/*
 * A standard java.util Iterator that can also move by position.
 */
package com.zalvevio.api.base.util.iterator;

import java.util.Iterator;

public interface MovableObjectIterator<E> extends Iterator<E>, MovableIterator {
}
