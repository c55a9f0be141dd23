/*
 * Adds no fields to the reference record, so only its class name distinguishes it in a serialized
 * stream.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class AbstractReferenceToSequenceValue extends AbstractReferenceToClcObjectValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
