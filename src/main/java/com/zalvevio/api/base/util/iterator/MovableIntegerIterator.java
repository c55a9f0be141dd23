/*
 * Joins int iteration with moving to, and reading, a position.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableIntegerIterator extends IntegerIterator, MovableIterator {
}
