package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

public final class NotTrackSpec extends AbstractTrackSpec {

    private TrackSpec spec;

    /**
     * Creates a <code>NotTrackSpec</code> with the specified <code>TrackSpec</code>
     * as operand.
     * @param description a description of this <code>TrackSpec</code>
     * @param spec the <code>TrackSpec</code> to be negated
     * @throws NullPointerException if <code>description</code> or
     * <code>spec</code> is null.
     */
    public NotTrackSpec(String description, TrackSpec spec) {
        super(description);
        if (spec == null)
            throw new NullPointerException();
        this.spec = spec;
    }


    @Override
    public boolean isSatisfied(Track<?> track) {
        return !(spec.isSatisfied(track));
    }
}
