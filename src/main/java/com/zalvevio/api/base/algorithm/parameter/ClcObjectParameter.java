package com.zalvevio.api.base.algorithm.parameter;

import java.io.Serializable;

/** A data object given to an algorithm as parameter, by its id and name. */
public class ClcObjectParameter implements Serializable {

    /**
     * A data object passed by its id, with its name kept for display.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;

    public ClcObjectParameter(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Shows only the name, so two objects of the same name print alike. There is no equals, so
        // lists of these compare by identity.
        return name;
    }
}
