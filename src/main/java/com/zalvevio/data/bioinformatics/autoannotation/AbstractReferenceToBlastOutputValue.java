/*
 * Adds a noHitsFound flag to the reference fields it inherits, which are serialized along with it.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class AbstractReferenceToBlastOutputValue extends AbstractReferenceToClcObjectValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean noHitsFound;
}
