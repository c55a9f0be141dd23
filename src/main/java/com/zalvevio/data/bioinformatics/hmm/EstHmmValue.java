/*
 * Wraps one untyped hmm object with the common object fields, and that object must be
 * serializable.
 */
package com.zalvevio.data.bioinformatics.hmm;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class EstHmmValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object hmm;
}
