/*
 * Serializable record of two raw sets, as and bs, and two raw maps, a2bs and b2as.
 */
package com.zalvevio.data.util;

public class RelationImplValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public java.util.Set as;
    public java.util.Map a2bs;
    public java.util.Map b2as;
    public java.util.Set bs;
}
