/*
 * Contract for a registry that maps track session view model types to entries and forwards default
 * creation, widget binding, saving and loading of view models to them.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public interface TrackSessionViewModelRegistry {

    <T extends TrackSessionViewModel>
        void register(Class<T> cls, TrackSessionViewModelRegistryEntry<T> sessionViewModelRegistryEntry);

    /**
     * Answers whether any entry can handle the given view model type.
     */
    boolean isRegistered(Class<? extends TrackSessionViewModel> cls);

    <T extends TrackSessionViewModel>
        T createDefaultViewModel(TrackType<?> trackType, Class<T> cls);

    /**
     * Takes the base view model type; the implementation picks the entry from its runtime class.
     */
    Widget createBoundWidget(TrackType<?> trackType, TrackSessionViewModel viewModel, BindingManager bindingManager);

    /**
     * The returned State is what load takes back for the same track type.
     */
    State save(TrackType<?> trackType, TrackSessionViewModel viewModel);

    void load(TrackType<?> trackType, TrackSessionViewModel viewModel, State state);
}
