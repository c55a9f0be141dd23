package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.io.Serializable;

/** A named reference by url to a data object or a file. */
public interface ClcUrlBean extends Serializable {

    PersistenceStructure getPersistenceStructure();

    /**
     * History entries and user strings show this name rather than the url.
     */
    String getName();

    void setName(String name);

    String getUrl();

    void setUrl(String url);
}
