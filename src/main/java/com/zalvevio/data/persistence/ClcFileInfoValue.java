/*
 * Final serializable record of id, name, description, typeName, className, classKey and subType
 * strings, an int save count, an int object id and a unique id string.
 */
package com.zalvevio.data.persistence;

import com.zalvevio.data.AbstractValue;

public final class ClcFileInfoValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String description;
    public String typeName;
    public String className;
    public String classKey;
    public int saveCount;
    public String subType;
    public int objectId;
    public String uniqueId;
}
