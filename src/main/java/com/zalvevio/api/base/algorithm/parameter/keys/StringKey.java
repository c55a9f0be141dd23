package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.MapperTools;

import java.util.List;

/**
 * String key
 *
 */
public final class StringKey extends AbstractKey<String> {
    /**
     * @param interpreter interpreter to use to store the parameter to handle
     * @param key         parameter name
     * @param option      command line option
     * @param defaultValue default value
     */
    public StringKey(AlgoParametersInterpreter interpreter, String key, String option, String defaultValue) {
        super(String.class, interpreter, key, option, defaultValue, MapperTools.<String>idMapper(String.class));
    }

    /**
     * @param interpreter interpreter to use to store the parameter to handle
     * @param key         parameter name
     * @param option      command line option
     * @param defaultValue default value
     * @param shortDescription short/label description
     * @param longDescription long description/tooltip
     * @param mandatory flag saying if the parameter is mandatory
     */
    public StringKey(AlgoParametersInterpreter interpreter, String key, String option, String defaultValue, String shortDescription, String longDescription, boolean mandatory) {
        super(String.class, interpreter, key, option, defaultValue, shortDescription, longDescription, mandatory, MapperTools.<String>idMapper(String.class));
    }

    public String get() {
        return interpreter.getStringParameter(key).getValue();
    }

    public List<String> getAll() {
        return interpreter.getStringParameter(key).getValues();
    }

    public void put(String value) {
        interpreter.putStringParameter(key, pf.createStringParameter(option, shortDescription, longDescription, pf.createStringParameterValueDefinition(), isMandatory, value));
        notifyChange();
    }

    public void putAll(List<String> values) {
        interpreter.putStringParameter(key, pf.createStringParameter(option, shortDescription, longDescription, pf.createStringParameterValueDefinition(), isMandatory, values));
        notifyChange();
    }

    public void putString(String s) {
        put(s);
    }
}
