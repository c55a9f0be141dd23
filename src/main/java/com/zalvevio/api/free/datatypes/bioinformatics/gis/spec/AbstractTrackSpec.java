package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

/**
 * Partial implementation of the TrackSpec interface. Description to be
 * handed to the super constructor.
 */
public abstract class AbstractTrackSpec implements TrackSpec {
    
    private final String description;
    
    protected AbstractTrackSpec(String desc) {
        
        if (desc == null)
            throw new NullPointerException();
        
        description = desc;
        
    }
    
    public final String getDescription() {
        return description;
    }
    
}
