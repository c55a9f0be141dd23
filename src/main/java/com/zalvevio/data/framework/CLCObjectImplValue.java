package com.zalvevio.data.framework;

import com.zalvevio.data.AbstractValue;

/**
 * The stored common part of a ClcObject; the values of ClcObject classes extend it.
 */
public class CLCObjectImplValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String description;
    public Object history;
    /**
     * Raw Map and List; their contents are unchecked, so any element type can end up stored.
     */
    public java.util.Map annotations;
    public java.util.List attributeInfos;
    public int saveCount;
    public long creationVersion;
}
