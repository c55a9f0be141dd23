/*
 * Wraps a plain message as a value definition, returned unchanged by getDefinition, and serializes
 * through a value object holding only that message.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.SimpleParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

/** A value definition given by a plain message. */
public class SimpleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private String definition;

    /**
     * Leaves the message null until restoreState sets it.
     */
    public SimpleParameterValueDefinitionBean() {
    }

    public SimpleParameterValueDefinitionBean(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleParameterValueDefinitionBeanValue value = new SimpleParameterValueDefinitionBeanValue();
        value.definition = definition;
        return value;
    }

    public void restoreState(Object proxy) throws ObjectStreamException {
        // Throws ClassCastException for a proxy of another type.
        definition = ((SimpleParameterValueDefinitionBeanValue) proxy).definition;
    }
}
