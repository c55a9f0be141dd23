package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackTypeValue;

/**
 * Abstract partial implementation of the {@link TrackType} interface. Subclasses
 * specify the name at construction time.
 */
public abstract class AbstractTrackType<I> implements TrackType<I> {


    private String name;

    /**
     * Default constructor.
     */
    protected AbstractTrackType() {
    }

    protected AbstractTrackType (String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

     /**
     * Returns the description of this type.
     * Overridden to return the name.
     * @return the name
     */
    public String getDescription() {
        return name;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    protected final void writeReplaceAbstractTrackType(AbstractTrackTypeValue value) {
        value.name = name;
    }

    protected final void restoreStateAbstractTrackValue(AbstractTrackTypeValue value) {
        name = value.name;
    }


}
