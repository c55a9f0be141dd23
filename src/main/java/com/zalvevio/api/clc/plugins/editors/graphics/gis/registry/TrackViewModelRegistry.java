/*
 * Registry of track-level view model entries keyed either by track class or by track type; by
 * extending the entry interface it can also be used wherever a single entry is expected.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public interface TrackViewModelRegistry extends TrackViewModelRegistryEntry {

    /**
     * Entries can be keyed by track class or, through the overload below, by a specific track
     * type.
     */
    void register(Class<?> trackClass, TrackViewModelRegistryEntry trackViewModelRegistryEntry);

    void register(TrackType<?> trackType, TrackViewModelRegistryEntry trackViewModelRegistryEntry);

    boolean isRegistered(Class<?> cls);

    boolean isRegistered(TrackType<?> trackType);
}
