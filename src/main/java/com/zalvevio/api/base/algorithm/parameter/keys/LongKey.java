package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

/**
 * Long key
 *
 */
public final class LongKey extends AbstractKey<Long> {
    private final Long min;
    private final Long max;

    /**
     * @param interpreter interpreter to use to store the parameter to handle
     * @param key         parameter name
     * @param option      command line option
     * @param defaultValue default value
     * @param min          minimum value (inclusive)
     * @param max          maximum value (inclusive)
     */
    public LongKey(AlgoParametersInterpreter interpreter,
                   String key,
                   String option,
                   Long defaultValue,
                   Long min,
                   Long max) {
        super(Long.class, interpreter, key, option, defaultValue, NUMBER_MAPPER);

        this.min = min;
        this.max = max;
    }

    /**
     * @param interpreter interpreter to use to store the parameter to handle
     * @param key         parameter name
     * @param option      command line option
     * @param defaultValue default value
     * @param min          minimum value (inclusive)
     * @param max          maximum value (inclusive)
     * @param shortDescription short/label description
     * @param longDescription long description/tooltip
     * @param mandatory flag saying if the parameter is mandatory
     */
    public LongKey(AlgoParametersInterpreter interpreter,
                   String key,
                   String option,
                   Long defaultValue,
                   Long min,
                   Long max,
                   String shortDescription,
                   String longDescription,
                   boolean mandatory) {
        super(Long.class, interpreter, key, option, defaultValue, shortDescription, longDescription, mandatory, NUMBER_MAPPER);

        this.min = min;
        this.max = max;
    }

    public Long get() {
        return interpreter.getLongParameter(key).getValue();
    }

    public List<Long> getAll()  {
        return interpreter.getLongParameter(key).getValues();
    }

    public void put(Long value)  {
        check(min, value, max);
        interpreter.putLongParameter(key, pf.createLongParameter(option, shortDescription, longDescription, pf.createLongParameterValueDefinition(min, max), isMandatory, value));
        notifyChange();
    }


    public void putAll(List<Long> values)  {
        if (values != null) {
            for (Long value : values) {
                check(min, value, max);
            }
        }
        interpreter.putLongParameter(key, pf.createLongParameter(option, shortDescription, longDescription, pf.createLongParameterValueDefinition(min, max), isMandatory, values));
        notifyChange();
    }

    private void check(Long min, Long value, Long max) {
        if (value != null && (min != null && value < min)) {
            throw new IllegalArgumentException(messages[2] + value + messages[0] + min);
        }
        if (value != null && (max != null && max < value)) {
            throw new IllegalArgumentException(messages[2] + value + messages[1] + max);
        }
    }

    public void putString(String s) {
        put(s == null ? null : Long.valueOf(s));
    }

    private static final Mapper<Long, String> NUMBER_MAPPER = new Mapper<Long, String>() {
        private static final String format = "";
        public String getMappingOf(Long value) {
            return String.format(format, value);
        }

    };

    private static final String[] messages = new String[] {
            "", "",
            ""
    };
}
