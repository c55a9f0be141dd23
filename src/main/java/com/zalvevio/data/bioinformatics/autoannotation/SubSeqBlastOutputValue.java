/*
 * Output reference that also records an int offset, and nothing here checks its range.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class SubSeqBlastOutputValue extends AbstractReferenceToBlastOutputValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int offset;
}
