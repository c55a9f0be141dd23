package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

/**
 * Specification of a <code>Track</code> with a specified <code>TrackType</code>.
 */
public class TypeTrackSpec extends AbstractTrackSpec {

    private final Class<? extends Track<?>> clazz;
    private final TrackType<?> type;

    /**
     * Initializes a track specification that checks for a specified
     * <code>Track</code> class.
     * @param description a description
     * @param clazz the <code>Track</code> class
     */
    public TypeTrackSpec(String description, Class<? extends Track<?>> clazz) {
        super(description);
        this.clazz = clazz;
        this.type = null;
    }

    public TypeTrackSpec(String description, TrackType<?> type) {
        super(description);
        this.clazz = type.getTrackInterface();
        this.type = type;
    }
    
    public boolean isSatisfied(Track<?> track) {
        if (!clazz.isInstance(track))
            return false;
        if (type == null)
            return true;
        return type.equals(track.getTrackType());
    } 
    
}
