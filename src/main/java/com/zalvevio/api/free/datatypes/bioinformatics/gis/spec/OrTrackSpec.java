package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * A logical OR of an array of TrackSpecs; true if and only if at least one of
 * the specs is true.
 */
public class OrTrackSpec extends AbstractTrackSpec {
    
    private final TrackSpec[] specs;
   

    /**
     * Creates a TrackSpec that is the OR of the specified TrackSpecs.
     * @param description a description of this <code>TrackSpec</code>
     * @param specs one or more <code>TrackSpec</code>s
     * @throws NullPointerException if <code>description</code> or
     * <code>specs</code> is null
     */
    public OrTrackSpec(String description, TrackSpec... specs) {
        super(description);
        this.specs = specs.clone();
    }

    /**
     * Tests whether any of the specs is satisfied by the track.
     * @param  track a <code>Track<I></code>
     * @return <code>true</code> if at least one spec is satisfied
     */
    public boolean isSatisfied(Track<?> track) {
        for (TrackSpec spec: specs)
            if (spec.isSatisfied(track))
                return true;
        return false;
    }
    
    
}
