/*
 * Adds a raw list of track ids and an untyped genome to the common object fields.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class TrackListImplValue extends com.zalvevio.data.framework.CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public java.util.List trackIds;
    public Object genome;
}
