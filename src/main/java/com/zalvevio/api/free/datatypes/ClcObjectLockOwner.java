package com.zalvevio.api.free.datatypes;

/**
 * Something (e.g. a running algorithm) that holds the lock on a ClcObject.
 */
public interface ClcObjectLockOwner {
}
