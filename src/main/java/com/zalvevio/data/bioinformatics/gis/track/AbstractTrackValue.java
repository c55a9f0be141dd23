/*
 * Common track fields, all typed Object, so the genome, type, tracklets, classifications and
 * properties must each be serializable.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractTrackValue extends com.zalvevio.data.framework.CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object genome;
    public Object trackType;
    public Object tracklets;
    public Object classifications;
    public Object trackProperties;
}
