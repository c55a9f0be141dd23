package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * A logical AND of an array of TrackSpecs; true if and only if all the specs
 * are true.
 */
public final class AndTrackSpec extends AbstractTrackSpec {

    private final TrackSpec[] specs;

    /**
     * Creates a TrackSpec that is the AND of the specified TrackSpecs.
     * @param description a description of this <code>TrackSpec</code>
     * @param specs one or more <code>TrackSpec</code>s
     * @throws NullPointerException if <code>description</code> or
     * <code>specs</code> is null
     */
    public AndTrackSpec(String description, TrackSpec... specs) {
        super(description);
        this.specs = specs.clone();
    }

    /**
     * Tests whether all the specs are satisfied by the track.
     * @param  track a <code>Track<I></code>
     * @return <code>true</code> if every spec is satisfied
     */
    public boolean isSatisfied(Track<?> track) {
        for (TrackSpec spec: specs)
            if (!spec.isSatisfied(track))
                return false;
        return true;
    }
}
