/*
 * Final serializable holder of one raw ArrayList of elements.
 */
package com.zalvevio.data.framework;

import com.zalvevio.data.AbstractValue;

public final class CLCStackValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public java.util.ArrayList elements;
}
