/*
 * Adds no fields, so only its class name distinguishes it from other sequence references.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class ResultSequenceValue extends AbstractReferenceToSequenceValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
