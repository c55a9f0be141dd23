/*
 * Track value that also stores its alphabet as a string.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SymbolTrackValue extends AbstractTrackValue {

    private static final long serialVersionUID = 1L;
    public String alphabet;
}
