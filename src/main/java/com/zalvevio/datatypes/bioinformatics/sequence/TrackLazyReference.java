/*
 * Lazily holds the track container of a smart container sequence. On first need, createObject
 * builds a TrackContainerImpl for the owning sequence. Each checkOut then rebinds the container to
 * that owner.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.datatypes.bioinformatics.sequence.tracks.TrackContainerImpl;

/** A track lazy object. */
public class TrackLazyReference extends LazyReference<com.zalvevio.datatypes.bioinformatics.sequence.tracks.SequenceTrackContainer> {
    private static final long serialVersionUID = 1L;

    TrackLazyReference(final com.zalvevio.datatypes.bioinformatics.sequence.AbstractSmartContainerSequence user, final String uniqueId) {
        super(user, uniqueId);
    }

    /**
     * Used when the container already has a stored id, so it is set right after the base class
     * records the owner and unique id.
     */
    TrackLazyReference(final com.zalvevio.datatypes.bioinformatics.sequence.AbstractSmartContainerSequence user, final String uniqueId, final int objId) {
        super(user, uniqueId);
        setId(objId);
    }

    @Override
    protected com.zalvevio.datatypes.bioinformatics.sequence.tracks.SequenceTrackContainer createObject() {
        return new TrackContainerImpl((AbstractSmartContainerSequence) getUser());
    }

    public synchronized com.zalvevio.datatypes.bioinformatics.sequence.tracks.SequenceTrackContainer checkOut() throws PersistenceExceptionUnchecked {
        // The owner is re-set on every checkOut, not only at creation, so a container obtained any
        // other way through the base class still points at the current sequence.
        final com.zalvevio.datatypes.bioinformatics.sequence.tracks.SequenceTrackContainer object = (com.zalvevio.datatypes.bioinformatics.sequence.tracks.SequenceTrackContainer) super.checkOut();
        object.setSequence((AbstractSmartContainerSequence) getUser());
        return object;
    }
}
