/*
 * Reads and writes one double parameter through the interpreter, keeping every stored value within
 * the optional bounds min and max, both inclusive. put, putAll and putString run check first, then
 * build a parameter with the factory pf and store it under key. Only after storing do they call
 * notifyChange, so listeners see the new value. get and getAll read back through the same key; a
 * missing parameter gives null or a new empty list.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.util.Mapper;

import java.util.ArrayList;
import java.util.List;

/** Type-safe access to double parameters between an optional minimum and maximum. */
public final class DoubleKey extends AbstractKey<Double> {

    /**
     * Turns a value into text with String.valueOf, so 0.5 becomes "0.5".
     */
    private static final Mapper<Double, String> NUMBER_MAPPER = new Mapper<Double, String>() {
        public String getMappingOf(Double value) {
            return String.valueOf(value);
        }
    };

    /**
     * A null bound means no limit on that side.
     */
    private final Double min;
    private final Double max;

    public DoubleKey(AlgoParametersInterpreter interpreter, String key, String option, Double defaultValue, Double min, Double max) {
        super(Double.class, interpreter, key, option, defaultValue, NUMBER_MAPPER);
        this.min = min;
        this.max = max;
    }

    public DoubleKey(AlgoParametersInterpreter interpreter, String key, String option, Double defaultValue, Double min, Double max,
            String shortDescription, String longDescription, boolean mandatory) {
        super(Double.class, interpreter, key, option, defaultValue, shortDescription, longDescription, mandatory, NUMBER_MAPPER);
        this.min = min;
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    public Double get() {
        Parameter<Double> p = interpreter.getDoubleParameter(key);
        return p == null ? null : p.getValue();
    }

    public List<Double> getAll() {
        Parameter<Double> p = interpreter.getDoubleParameter(key);
        return p == null ? new ArrayList<Double>() : p.getValues();
    }

    public void put(Double value) {
        check(value);
        interpreter.putDoubleParameter(key, pf.createDoubleParameter(option, shortDescription, longDescription, pf.createDoubleParameterValueDefinition(min, true, max, true), isMandatory, value));
        notifyChange();
    }

    public void putAll(List<Double> values) {
        // A null list skips the checks and is stored as given; one bad element rejects the whole
        // list before anything is stored.
        if (values != null) {
            for (Double value : values) check(value);
        }
        interpreter.putDoubleParameter(key, pf.createDoubleParameter(option, shortDescription, longDescription, pf.createDoubleParameterValueDefinition(min, true, max, true), isMandatory, values));
        notifyChange();
    }

    /**
     * Null passes unchecked. With min 0.0 and max 1.0, 1.0 passes and 1.5 throws
     * IllegalArgumentException with the message "1.5 > 1.0". After a failed check the stored
     * parameter is unchanged and listeners are not told.
     */
    private void check(Double value) {
        if (value == null) return;
        if (min != null && value < min) throw new IllegalArgumentException(value + " < " + min);
        if (max != null && max < value) throw new IllegalArgumentException(value + " > " + max);
    }

    /**
     * Unparsable text throws NumberFormatException from Double.valueOf before put runs, so nothing
     * changes; null text stores null.
     */
    public void putString(String s) {
        put(s == null ? null : Double.valueOf(s));
    }
}
