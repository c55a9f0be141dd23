package com.zalvevio.api.base.persistence.accesscontrol;

/** The session of a user logged in to a persistence model. */
public interface Session {
}
