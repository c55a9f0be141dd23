/*
 * Wraps one untyped table object with the common object fields, and that object must be
 * serializable.
 */
package com.zalvevio.data.bioinformatics.goanno;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class GoAnnoTableValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object goAnnoTable;
}
