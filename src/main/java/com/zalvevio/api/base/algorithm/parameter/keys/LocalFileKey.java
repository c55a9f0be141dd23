package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

/**
 * A file key for a local file.
 */
public final class LocalFileKey extends FileKey {
    /**
     * @param interpreter interpreter to use to store the parameter to handle
     * @param key         parameter name
     * @param option      command line option
     * @param shortDescription short/label description
     * @param longDescription long description/tooltip
     * @param mandatory flag saying if the parameter is mandatory
     * @param defaultValue default value
     */
    public LocalFileKey(AlgoParametersInterpreter interpreter,
                        String key,
                        String option,
                        String shortDescription,
                        String longDescription,
                        boolean mandatory,
                        String defaultValue) {
        super(interpreter, key, option, shortDescription, longDescription, mandatory, defaultValue);
    }

    @Override
    public boolean isLocal() {
        return true;
    }
}
