/*
 * Serializable contract for a project command: it receives a ProjectService through init, produces
 * a ProjectEvent from execute, and carries a session id and a project id.
 */
package com.zalvevio.api.clc.project.command;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.project.ProjectEvent;
import com.zalvevio.api.clc.project.ProjectService;

import java.io.Serializable;

public interface ProjectCommand extends Serializable{
	void init(ProjectService projectService);
	ProjectEvent execute() throws PersistenceException;
	String getSessionId();
	void setSessionId( String sessionId );
	String getProjectId();
}
