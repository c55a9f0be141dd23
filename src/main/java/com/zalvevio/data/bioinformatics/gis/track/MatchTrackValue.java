/*
 * Track value that adds no fields beyond the common track fields.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class MatchTrackValue extends AbstractTrackValue {

    private static final long serialVersionUID = 1L;
}
