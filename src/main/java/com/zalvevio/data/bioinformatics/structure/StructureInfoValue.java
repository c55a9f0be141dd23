/*
 * Extends CLCObjectImplValue with an entity held as Object, a title string and a raw list of
 * citations.
 */
package com.zalvevio.data.bioinformatics.structure;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class StructureInfoValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object entity;
    public String title;
    public java.util.List citations;
}
