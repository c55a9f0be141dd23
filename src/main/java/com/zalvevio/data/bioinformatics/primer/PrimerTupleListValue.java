/*
 * Holds a raw List of tuples and a templateId String on a CLCObjectImplValue; the list elements
 * are untyped.
 */
package com.zalvevio.data.bioinformatics.primer;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class PrimerTupleListValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List tuples;
    public String templateId;
}
