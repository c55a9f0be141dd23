package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** Where a project service runs: its type (local or remote host), host and RMI port. */
public class ProjectServiceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int type;
    private final String host;
    private final int port;

    public ProjectServiceBean(int type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** type://host, which tells services apart. */
    public String getKey() {
        return type + "://" + host;
    }
}
