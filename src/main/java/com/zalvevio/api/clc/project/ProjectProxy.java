package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** A project of a project service as the client sees it: its name and who owns it. */
public class ProjectProxy implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String owner;

    public ProjectProxy(String name, String owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        // Shows the project by name alone, without the owner.
        return name;
    }
}
