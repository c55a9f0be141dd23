/*
 * Identifies a project user by name alone: two users are equal when their names are equal, and the
 * name also serves as the hash code and the printed form.
 */
package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** A user of a project service. */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && name.equals(((User) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
