package com.zalvevio.api.clc.search.api;

/**
 * Whether a search field is shown to the user or only used by the search itself.
 */
public enum FieldVisibility {
    VISIBLE,
    HIDDEN
}
