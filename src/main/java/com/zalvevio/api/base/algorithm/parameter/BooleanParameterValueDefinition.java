/*
 * Describes a parameter value that holds no state of its own: serialization replaces it with a new
 * BooleanParameterValueDefinitionBeanValue, and restoreState copies nothing back from the proxy.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.BooleanParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class BooleanParameterValueDefinition implements ParameterValueDefinition, ClcBean {

    @Override
    public String getDefinition() {
        return "";
    }

    public BooleanParameterValueDefinition() {
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        return new BooleanParameterValueDefinitionBeanValue();
    }

    @Override
    public void restoreState(Object proxy) throws ObjectStreamException {
    }
}
