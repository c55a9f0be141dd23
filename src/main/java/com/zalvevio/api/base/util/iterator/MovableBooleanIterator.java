/*
 * Joins boolean iteration with moving to, and reading, a position.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableBooleanIterator extends BooleanIterator, MovableIterator {
}
