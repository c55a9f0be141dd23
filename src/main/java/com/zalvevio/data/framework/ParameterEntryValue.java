/*
 * Final serializable record of a parameter's name and value, both held as strings.
 */
package com.zalvevio.data.framework;

import com.zalvevio.data.AbstractValue;

public final class ParameterEntryValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public String name;
    public String value;
}
