/*
 * Adds no fields to AbstractClcObjectsListValue and keeps that list under a separate type.
 */
package com.zalvevio.data.bioinformatics.mlst;

import java.io.Serializable;

public class IsolateClcObjectsListValue extends AbstractClcObjectsListValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
