/*
 * Output reference that also keeps an untyped orfRegion, which must itself be serializable when
 * written.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class OrfBlastOutputValue extends AbstractReferenceToBlastOutputValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object orfRegion;
}
