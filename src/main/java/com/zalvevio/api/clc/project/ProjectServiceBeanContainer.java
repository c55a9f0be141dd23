package com.zalvevio.api.clc.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The project services the user knows, kept between sessions. */
public class ProjectServiceBeanContainer implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<ProjectServiceBean> beans = new ArrayList<ProjectServiceBean>();

    /**
     * The live list, not a copy. Changes to it are what saveProjectServices writes.
     */
    public List<ProjectServiceBean> getBeans() {
        return beans;
    }
}
