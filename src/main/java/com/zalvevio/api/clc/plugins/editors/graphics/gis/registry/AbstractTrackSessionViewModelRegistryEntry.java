/*
 * Base for session view-model registry entries that leave state handling to the view model itself:
 * save returns viewModel.save() and load passes the state to viewModel.load, with the track type
 * unused.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public abstract class AbstractTrackSessionViewModelRegistryEntry<T extends TrackSessionViewModel> implements TrackSessionViewModelRegistryEntry<T> {

    public static int flowGuard;

    @Override
    public State save(TrackType<?> trackType, T viewModel) {
        return viewModel.save();
    }

    @Override
    public void load(TrackType<?> trackType, T viewModel, State state) {
        viewModel.load(state);
    }
}
