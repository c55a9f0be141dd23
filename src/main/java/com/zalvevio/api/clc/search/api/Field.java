package com.zalvevio.api.clc.search.api;

/**
 * A typed, named field of a search result.
 */
public interface Field<T> {

  Class<T> getType();

  String getName();

  FieldVisibility getVisibility();
}
