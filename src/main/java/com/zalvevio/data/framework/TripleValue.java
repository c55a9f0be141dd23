/*
 * Serializable record of three untyped objects: left, middle and right.
 */
package com.zalvevio.data.framework;

public class TripleValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object left;
    public Object middle;
    public Object right;
}
