/*
 * Handles the session view models of a track as a group: creating the default set, building one
 * widget over the collection, supplying default granularity threshold and height model, and saving
 * and loading the whole set. Most methods take a TrackSessionViewModelRegistry so work on each
 * single view model can be handed to it.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.Collection;
import java.util.List;

public interface TrackViewModelRegistryEntry {

    /**
     * The registry passed in can create each default session view model by its type.
     */
    List<TrackSessionViewModel> createDefaultViewModels(TrackType<?> trackType, TrackSessionViewModelRegistry trackSessionViewModelRegistry);

    /**
     * Builds one widget over the whole collection of view models.
     */
    Widget createBoundWidget(TrackType<?> trackType,
                             TrackSessionViewModelRegistry trackSessionViewModelRegistry,
                             Collection<TrackSessionViewModel> viewModels,
                             BindingManager bindingManager);

    Granularity getDefaultGranularityThreshold(TrackType<?> trackType);

    HeightModel getDefaultHeightModel(TrackType<?> trackType);

    /**
     * Saves the whole collection into one State, which load takes back.
     */
    State save(TrackType<?> trackType,
               TrackSessionViewModelRegistry viewModelRegistry,
               Collection<TrackSessionViewModel> viewModels);

    /**
     * Restores state into the view models passed in; the collection is supplied by the caller
     * rather than created here.
     */
    void load(TrackType<?> trackType,
              TrackSessionViewModelRegistry viewModelRegistry,
              Collection<TrackSessionViewModel> viewModels,
              State state);
}
