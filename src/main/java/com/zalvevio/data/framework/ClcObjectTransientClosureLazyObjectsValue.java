/*
 * Serializable record of two untyped objects, holder and lazyObjects.
 */
package com.zalvevio.data.framework;

public class ClcObjectTransientClosureLazyObjectsValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object holder;
    public Object lazyObjects;
}
