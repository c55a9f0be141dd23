package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

/**
 * Hands the renderers of a track session the view models they ask for, or null when it has none of that kind.
 */
public interface TrackSessionViewModelProvider {

    <T extends TrackSessionViewModel> T getTrackSessionViewModel(Class<T> modelClass, TrackSession<?> session);
}
