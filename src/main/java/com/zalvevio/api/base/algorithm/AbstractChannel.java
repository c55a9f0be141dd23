/*
 * Holds the four fixed identity values that channel implementations share: class key, name, data
 * type and description. Subclasses add the data flow, and toString returns the class key, so a
 * channel appears in logs by its key.
 */
package com.zalvevio.api.base.algorithm;

/** The identity of a channel: class key, name, type and description. */
abstract class AbstractChannel<T> implements Channel<T> {

    private final String classKey;
    private final String name;
    private final Class<T> type;
    private final String description;

    protected AbstractChannel(String classKey, String name, Class<T> type, String description) {
        this.classKey = classKey;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getClassKey() {
        return classKey;
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return classKey;
    }
}
