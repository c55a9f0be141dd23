/*
 * Adds a raw list of lanes to the common object fields for storage.
 */
package com.zalvevio.data.bioinformatics.gel;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class GelValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List lanes;
}
