/*
 * Reads and writes one integer parameter through the interpreter, keeping every stored value
 * within the optional bounds min and max, both inclusive. put, putAll and putString run check
 * first, then build a parameter with the factory pf and store it under key. Only after storing do
 * they call notifyChange. get and getAll read back through the same key; a missing parameter gives
 * null or a new empty list.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.util.Mapper;

import java.util.ArrayList;
import java.util.List;

/** Type-safe access to integer parameters between an optional minimum and maximum. */
public final class IntegerKey extends AbstractKey<Integer> {

    /**
     * Turns a value into text with String.valueOf, so 7 becomes "7".
     */
    private static final Mapper<Integer, String> NUMBER_MAPPER = new Mapper<Integer, String>() {
        public String getMappingOf(Integer value) {
            return String.valueOf(value);
        }
    };

    /**
     * A null bound means no limit on that side.
     */
    private final Integer min;
    private final Integer max;

    public IntegerKey(AlgoParametersInterpreter interpreter, String key, String option, Integer defaultValue, Integer min, Integer max) {
        super(Integer.class, interpreter, key, option, defaultValue, NUMBER_MAPPER);
        this.min = min;
        this.max = max;
    }

    public IntegerKey(AlgoParametersInterpreter interpreter, String key, String option, Integer defaultValue, Integer min, Integer max,
            String shortDescription, String longDescription, boolean mandatory) {
        super(Integer.class, interpreter, key, option, defaultValue, shortDescription, longDescription, mandatory, NUMBER_MAPPER);
        this.min = min;
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public Integer get() {
        Parameter<Integer> p = interpreter.getIntegerParameter(key);
        return p == null ? null : p.getValue();
    }

    public List<Integer> getAll() {
        Parameter<Integer> p = interpreter.getIntegerParameter(key);
        return p == null ? new ArrayList<Integer>() : p.getValues();
    }

    public void put(Integer value) {
        check(value);
        interpreter.putIntegerParameter(key, pf.createIntegerParameter(option, shortDescription, longDescription, pf.createIntegerParameterValueDefinition(min, max), isMandatory, value));
        notifyChange();
    }

    public void putAll(List<Integer> values) {
        // A null list skips the checks and is stored as given; one element out of range rejects
        // the whole list before anything is stored.
        if (values != null) {
            for (Integer value : values) check(value);
        }
        interpreter.putIntegerParameter(key, pf.createIntegerParameter(option, shortDescription, longDescription, pf.createIntegerParameterValueDefinition(min, max), isMandatory, values));
        notifyChange();
    }

    /**
     * Null passes unchecked. With min 1 and max 10, 10 passes and 11 throws
     * IllegalArgumentException with the message "11 > 10", leaving the stored parameter unchanged.
     */
    private void check(Integer value) {
        if (value == null) return;
        if (min != null && value < min) throw new IllegalArgumentException(value + " < " + min);
        if (max != null && max < value) throw new IllegalArgumentException(value + " > " + max);
    }

    /**
     * Text such as "2.5" or "abc" throws NumberFormatException from Integer.valueOf before put
     * runs; null text stores null.
     */
    public void putString(String s) {
        put(s == null ? null : Integer.valueOf(s));
    }
}
