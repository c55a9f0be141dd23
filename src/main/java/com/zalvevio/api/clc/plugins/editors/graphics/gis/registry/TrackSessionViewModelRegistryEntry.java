/*
 * Per-type handler that a session view model registry delegates to, typed by the view model T it
 * serves.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public interface TrackSessionViewModelRegistryEntry<T extends TrackSessionViewModel> {
    /**
     * Builds a fresh view model with default settings for the given track type.
     */
    T createDefaultViewModel(TrackType<?> trackType);

    /**
     * Binds the given model to a widget through the BindingManager.
     */
    Widget createBoundWidget(TrackType<?> trackType,
                             T inputModel,
                             BindingManager bindingManager);

    /**
     * Returns a State that load can restore into a model of the same type.
     */
    State save(TrackType<?> trackType,
               T inputModel);

    void load(TrackType<?> trackType,
              T inputModel,
              State state);
}
