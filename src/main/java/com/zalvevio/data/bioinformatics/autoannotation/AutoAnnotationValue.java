/*
 * Adds a raw references list to the common object fields, so the declaration does not fix the
 * element type.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class AutoAnnotationValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List references;
}
