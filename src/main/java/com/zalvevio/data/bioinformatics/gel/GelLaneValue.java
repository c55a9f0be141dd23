/*
 * One lane, holding a name, a raw list of bands and an isMarkerLane flag.
 */
package com.zalvevio.data.bioinformatics.gel;

import java.io.Serializable;

public class GelLaneValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public java.util.List bands;
    public boolean isMarkerLane;
}
