package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import java.util.TreeMap;

/**
 * Parameters sent to a BLAST server, as request fields and their values.
 */
public interface ExternalCommandable {

    /**
     * A TreeMap, so the fields come out sorted by name.
     */
    TreeMap<String, String> getExternalCommands();
}
