package com.zalvevio.api.base.persistence.model;

/** Data that is known by its id. */
public interface IdentifiedData extends Identified {
}
