package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** A project of a project service as the client sees it. */
public interface ProjectProxy extends Serializable {

    String getName();

    /** The id of the project's root folder. */
    String getRootId();
}
