package com.zalvevio.api.clc.project;

import java.io.Serializable;
import java.rmi.server.UID;

/** An object that holds information about a connection between a user and a project service client.
 *
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 7338844314550052758L;

    private String sessionId;
    private String projectServiceId;
    private User user;

    public Session(String projectServiceId, User user) {
        this.projectServiceId = projectServiceId;
        this.sessionId = (new UID()).toString();
        this.user = user;
    }

    public String getProjectServiceId() {
        return projectServiceId;
    }

    public User getUser() {
        return user;
    }

    public String getSessionId() {
        return sessionId;
    }


}
