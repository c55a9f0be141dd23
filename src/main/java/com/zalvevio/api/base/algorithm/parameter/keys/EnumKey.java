package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.MapperTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum parameters are represented using String parameters.
 * This implementation maps the string to/from the actual Java enum.
 * An IllegalArgumentException will be thrown if {@link #putString(String)} is
 * called with a string that doesn't represent a member in the enum type.
 * 
 * @param <E>
 */
public final class EnumKey<E extends Enum<E>> extends AbstractKey<E> {

    /**
     * Constructor just calls super.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     */
    public EnumKey(AlgoParametersInterpreter interpreter, String key, String option, E defaultValue) {
        super(defaultValue.getDeclaringClass(), interpreter, key, option, defaultValue,
                MapperTools.<E> enumStringMapper());
    }

    /**
     * Constructor just calls super.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     * @param shortDescription
     * @param longDescription
     * @param mandatory
     */
    public EnumKey(AlgoParametersInterpreter interpreter, String key, String option, E defaultValue,
            String shortDescription, String longDescription, boolean mandatory) {
        super(defaultValue.getDeclaringClass(), interpreter, key, option, defaultValue,
                shortDescription, longDescription, mandatory, MapperTools.<E> enumStringMapper());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public E get() {
        return fromName(interpreter.getStringParameter(key).getValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<E> getAll() {
        List<E> list = new ArrayList<E>();
        for (String value : interpreter.getStringParameter(key).getValues()) {
            list.add(fromName(value));
        }
        return list;
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void put(E key) {
        interpreter.putStringParameter(this.key, pf.createStringParameter(option, shortDescription,
                longDescription, pf.createEnumParameterValueDefinition(type), isMandatory,
                toName(key)));
        notifyChange();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void putAll(List<E> values) {
        List<String> convert = values == null ? null : new ArrayList<String>(values.size());
        if (values != null) {
            for (E e : values) {
                convert.add(toName(e));
            }
        }
        interpreter.putStringParameter(key, pf.createStringParameter(option, shortDescription,
                longDescription, pf.createEnumParameterValueDefinition(type), isMandatory, convert));
        notifyChange();
    }

    private E fromName(String name) {
        return name == null ? null : Enum.valueOf(type, name);
    }

    private String toName(E element) {
        return element == null ? null : element.name();
    }

    @Override
    public String getString() {
        return toName(get());
    }

    @Override
    public void putString(String string) {
        put(fromName(string));
    }
}
