/*
 * Tracklet that stores raw symbol bytes together with an alphabet string.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SymbolContainerTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;
    public byte[] symbols;
    public String alphabet;
}
