/*
 * Describes one algorithm setting: its command-line option, short and long descriptions, the
 * definition of allowed values, whether it is mandatory, its value type, and its value or list of
 * values, each with a getter and setter.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.Serializable;
import java.util.List;

/** One algorithm parameter: its command line option, descriptions, value definition and values. */
public interface Parameter<T> extends Serializable {

    String getOption();

    void setOption(String option);

    String getShortDescription();

    void setShortDescription(String shortDescription);

    String getLongDescription();

    void setLongDescription(String longDescription);

    ParameterValueDefinition getValueDefinition();

    void setValueDefinition(ParameterValueDefinition valueDefinition);

    boolean isMandatory();

    void setMandatory(boolean mandatory);

    void setType(Class<T> type);

    Class<T> getType();

    List<T> getValues();

    void setValues(List<T> values);

    T getValue();

    void setValue(T value);
}
