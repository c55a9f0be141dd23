/*
 * Binds one named setting to an interpreter and keeps its option, descriptions, default and
 * mandatory flag. Subclasses supply get, getAll and put for their value type, and this class
 * builds putDefault, getString and getUserString on them; the shared factory pf makes the
 * Parameter objects subclasses store.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryManager;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

public abstract class AbstractKey<T> implements Key<T> {

    /**
     * One factory shared by every key, taken once when the class loads.
     */
    protected static final ParameterFactory pf = ParameterFactoryManager.getParameterFactory();

    protected final Class<T> type;
    protected final AlgoParametersInterpreter interpreter;
    protected final String key;
    protected final String option;
    protected final T defaultValue;
    protected final String shortDescription;
    protected final String longDescription;
    protected final boolean isMandatory;
    /**
     * Turns one value into display text; when null, toString is used instead.
     */
    private final Mapper<T, String> userStringMapper;

    protected AbstractKey(Class<T> type, AlgoParametersInterpreter interpreter, String key, String option, T defaultValue,
            Mapper<T, String> userStringMapper) {
        // The key doubles as both descriptions, and the setting is not mandatory.
        this(type, interpreter, key, option, defaultValue, key, key, false, userStringMapper);
    }

    protected AbstractKey(Class<T> type, AlgoParametersInterpreter interpreter, String key, String option, T defaultValue,
            String shortDescription, String longDescription, boolean mandatory, Mapper<T, String> userStringMapper) {
        this.type = type;
        this.interpreter = interpreter;
        this.key = key;
        this.option = option;
        this.defaultValue = defaultValue;
        this.shortDescription = shortDescription;
        // A null long description falls back to the short one.
        this.longDescription = longDescription == null ? shortDescription : longDescription;
        this.isMandatory = mandatory;
        this.userStringMapper = userStringMapper;
    }

    public String getKey() {
        return key;
    }

    public String getUniqueKey() {
        // With class key "simple_sequences_split" and key "splitCount" this gives
        // "simple_sequences_split.splitCount".
        return interpreter.getClassKey() + "." + key;
    }

    public String getOption() {
        return option;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public Class<T> getType() {
        return type;
    }

    public T getDefault() {
        return defaultValue;
    }

    public void putDefault() {
        // Writes the default the same way as any other value, through put.
        put(defaultValue);
    }

    public String getString() {
        T value = get();
        // Returns null rather than "null" when get yields no value.
        return value == null ? null : value.toString();
    }

    public String getUserString() {
        List<T> values = getAll();
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (T value : values) {
                if (sb.length() > 0) sb.append(", ");
                // Values are joined with ", " and a null value becomes empty text, so a, null, b
                // gives "a, , b".
                sb.append(value == null ? "" : userStringMapper == null ? value.toString() : userStringMapper.getMappingOf(value));
            }
        }
        return sb.toString();
    }

    /** Called after each change of the value; subclasses may react to it. */
    protected void notifyChange() {
    }

    @Override
    public String toString() {
        return getUniqueKey();
    }
}
