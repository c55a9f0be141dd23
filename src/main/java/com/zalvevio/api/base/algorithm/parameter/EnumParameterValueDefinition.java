/*
 * Describes a parameter whose allowed values are a list of names, usually taken from an enum's
 * constants. getDefinition renders that list, and serialization passes the same array reference
 * out through an EnumParameterValueDefinitionBeanValue and back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.EnumParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

public class EnumParameterValueDefinition implements ParameterValueDefinition, ClcBean {

    private String[] values;

    @Override
    public String getDefinition() {
        // After the no-argument constructor values is still null, and Arrays.toString then returns
        // the text null.
        return Arrays.toString(values);
    }

    public EnumParameterValueDefinition() {
    }
    
    public <E extends Enum<E>> EnumParameterValueDefinition(Class<E> enumClass) {
        // Constants come in declaration order, so an enum with constants A and B gives values
        // ["A", "B"] and a definition of [A, B].
        E[] enums = enumClass.getEnumConstants();
        values = new String[enums.length];
        for (int i = 0; i < enums.length; i++) {
            E e = enums[i];
            values[i] = e.name();
        }
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        EnumParameterValueDefinitionBeanValue value = new EnumParameterValueDefinitionBeanValue();
        value.values = this.values;
        return value;
    }

    @Override
    public void restoreState(Object proxy) throws ObjectStreamException {
        EnumParameterValueDefinitionBeanValue value = (EnumParameterValueDefinitionBeanValue) proxy;
        values = value.values;
    }
}
