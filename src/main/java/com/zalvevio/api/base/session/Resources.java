package com.zalvevio.api.base.session;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.IOException;
import java.text.ParseException;

/** Data that ships with the program, fetched by name. */
public interface Resources {

    /** @return the resource with the name, or null if there is none */
    ClcObject fetchResource(String resourceName) throws IOException, PersistenceException, ParseException;
}
