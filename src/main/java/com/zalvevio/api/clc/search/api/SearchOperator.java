package com.zalvevio.api.clc.search.api;

/**
 * How a search criterion compares a field with the value searched for.
 */
public enum SearchOperator {
    EQUALS,
    NOT_EQUALS,
    CONTAINS,
    STARTS_WITH,
    GREATER_THAN,
    LESS_THAN
}
