/*
 * Mutable holder for one algorithm parameter: its descriptive fields, value definition, mandatory
 * flag, element type and a list of values whose first entry doubles as the single value. The full
 * constructor and setValues copy the incoming list, while getValues and restoreState share the
 * list itself. writeReplace copies every field into a ParameterBeanValue, and restoreState reads
 * them back with casts.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class ParameterBean<T> implements Parameter<T>, Replaceable {

    private String option;
    private String shortDescription;
    private String longDescription;
    private ParameterValueDefinition valueDefinition;
    private boolean mandatory;
    private List<T> values;
    private Class<T> type;

    public ParameterBean() {
    }

    public ParameterBean(String option, String shortDescription, String longDescription, ParameterValueDefinition valueDefinition, boolean mandatory, List<T> values, Class<T> type) {
        this.option = option;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.valueDefinition = valueDefinition;
        this.mandatory = mandatory;
        // Copies the list so later changes by the caller do not reach this bean; a null list
        // throws NullPointerException here, unlike in setValues.
        this.values = new ArrayList<T>(values);
        this.type = type;
    }

    @Override
    public String getOption() {
        return option;
    }

    @Override
    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public String getLongDescription() {
        return longDescription;
    }

    @Override
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    @Override
    public ParameterValueDefinition getValueDefinition() {
        return valueDefinition;
    }

    @Override
    public void setValueDefinition(ParameterValueDefinition valueDefinition) {
        this.valueDefinition = valueDefinition;
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public void setType(Class<T> type) {
        this.type = type;
    }

    @Override
    public List<T> getValues() {
        // Returns the stored list itself, so callers who change it change this bean's values.
        return values;
    }

    @Override
    public void setValues(List<T> values) {
        // Null becomes an empty list, so after this call getValues does not return null.
        this.values = values != null ? new ArrayList<T>(values) : new ArrayList<T>(0);
    }

    @Override
    public T getValue() {
        // Yields null for a null list (no-argument constructor) or an empty one; otherwise the
        // first element, so values [5, 7] give 5.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void setValue(T value) {
        this.values = CreateList.of(value);
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only the values list, not the option or descriptions; a null list falls back to
        // nullValueText.
        return values == null ? nullValueText : values.toString();
    }

    private static final String nullValueText = "";

    @Override
    public Object writeReplace() throws ObjectStreamException {
        ParameterBeanValue value = new ParameterBeanValue();
        value.option = option;
        value.shortDescription = shortDescription;
        value.longDescription = longDescription;
        value.valueDefinition = valueDefinition;
        value.mandatory = mandatory;
        // The list reference is shared with the value object, not copied.
        value.values = values;
        value.type = type;
        return value;
    }

    @Override
    public void restoreState(Object proxy) throws ObjectStreamException {
        ParameterBeanValue value = (ParameterBeanValue) proxy;
        option = value.option;
        shortDescription = value.shortDescription;
        longDescription = value.longDescription;
        // A stored definition that is not a ParameterValueDefinition throws ClassCastException
        // here, while the Class cast below is unchecked and cannot fail at this point.
        valueDefinition = (ParameterValueDefinition) value.valueDefinition;
        mandatory = value.mandatory;
        values = value.values;
        type = (Class<T>) value.type;
    }
}
