package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** Names an object anywhere: the project service, the project in it and the object's id. */
public class GlobalID implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The client manager compares this with client ids without regard to case.
     */
    private final String serviceId;
    private final String projectName;
    private final String objectId;

    public GlobalID(String serviceId, String projectName, String objectId) {
        this.serviceId = serviceId;
        this.projectName = projectName;
        this.objectId = objectId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getObjectId() {
        return objectId;
    }
}
