package com.zalvevio.api.free.datatypes;

/**
 * Holds ids of objects it represents; they are brought up to date before it is saved.
 */
public interface ClcObjectRepresentationContainer extends ClcObjectContainer {

    public void updateRepresentationIds();
}
