/*
 * Gives model descriptions a name that starts as the empty string, and makes toString() delegate
 * to the indented toString(int) at depth zero, so subclasses only implement the indented form.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import java.io.Serializable;

/**
 * Common part of the model descriptions: the name.
 */
public abstract class AbstractModelDescription implements ModelDescription, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    @Override
    public String toString() {
        return toString(0);
    }
}
