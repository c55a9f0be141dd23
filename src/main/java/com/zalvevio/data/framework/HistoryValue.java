/*
 * Final serializable holder of a single untyped history object.
 */
package com.zalvevio.data.framework;

import com.zalvevio.data.AbstractValue;

public final class HistoryValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object history;
}
