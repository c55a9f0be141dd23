package com.zalvevio.api.free.datatypes.framework.listener;

/**
 * Marks events that tell of a changed field (name, description, attribute) of an object.
 */
public interface FieldChangedEvent extends ObjectEvent {
}
