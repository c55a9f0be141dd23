/*
 * Carries one change to a project as an unchangeable serializable value: an OBJECT_ADDED,
 * OBJECT_CHANGED or OBJECT_REMOVED code together with the project name and object id. The
 * constructor does not check the code, so getType returns whatever int it was given.
 */
package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** A change in a project of a project service: what happened to which object. */
public class ProjectEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int OBJECT_ADDED = 1;
    public static final int OBJECT_CHANGED = 2;
    public static final int OBJECT_REMOVED = 3;

    private final int type;
    private final String projectName;
    private final String objectId;

    public ProjectEvent(int type, String projectName, String objectId) {
        this.type = type;
        this.projectName = projectName;
        this.objectId = objectId;
    }

    public int getType() {
        return type;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getObjectId() {
        return objectId;
    }
}
