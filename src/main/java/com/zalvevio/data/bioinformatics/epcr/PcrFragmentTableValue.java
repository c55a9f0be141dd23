/*
 * Adds a raw fragments list to the common object fields, and its element type is not declared.
 */
package com.zalvevio.data.bioinformatics.epcr;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class PcrFragmentTableValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List fragments;
}
