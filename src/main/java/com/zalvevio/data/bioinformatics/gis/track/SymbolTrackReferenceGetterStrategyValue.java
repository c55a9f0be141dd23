/*
 * Id-path strategy value that adds no fields and is distinguished only by its class name.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SymbolTrackReferenceGetterStrategyValue extends AbstractClcObjectReferenceGetterStrategyValue {

    private static final long serialVersionUID = 1L;
}
