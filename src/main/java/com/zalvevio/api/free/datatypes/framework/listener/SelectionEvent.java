package com.zalvevio.api.free.datatypes.framework.listener;

/**
 * Marks events that only tell of a changed selection, not of changed data.
 */
public interface SelectionEvent extends ObjectEvent {
}
