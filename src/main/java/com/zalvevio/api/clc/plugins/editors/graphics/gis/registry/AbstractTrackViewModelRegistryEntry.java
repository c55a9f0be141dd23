/*
 * Registry entry for a track type that groups several session view models. save builds one State
 * holding a child per view model, keyed by its id and produced by the session registry; load looks
 * up each child by the same id and hands it back to the registry. createBoundWidget collects each
 * view model's widget into a panel with the given widget id. View models that are instances of any
 * ignoredModelTypes class are skipped by all three methods.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.ClassTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.PanelWidget;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.Collection;

/**
 * Abstract track viewmodel registry entry. Override one or more of the methods in
 * order to provide the functionality of this registry
 */
public abstract class AbstractTrackViewModelRegistryEntry implements TrackViewModelRegistryEntry {

    /**
     * Id given to the panel widget built by createBoundWidget.
     */
    private final WidgetId wid;
    /**
     * View models that are instances of any of these classes are left out of saving, loading and
     * the widget panel.
     */
    private final Class<?> [] ignoredModelTypes;

    public AbstractTrackViewModelRegistryEntry(WidgetId wid, Class<?> ... ignoredModelTypes) {
        this.ignoredModelTypes = ignoredModelTypes;
        this.wid = wid;
    }

    @Override
    public Granularity getDefaultGranularityThreshold(TrackType<?> trackType) {
        // Default threshold is Granularity.ONE; subclasses override this to change it for a track
        // type.
        return Granularity.ONE;
    }

    @Override
    public State save(TrackType<?> trackType, TrackSessionViewModelRegistry sessionRegistry, Collection<TrackSessionViewModel> viewModels) {
        int guard = AbstractTrackSessionViewModelRegistryEntry.flowGuard;
        State s = new State();
        for(TrackSessionViewModel viewModel : viewModels) {
            if (guard == 0) {
                if (ClassTools.isInstanceOfAny(viewModel, ignoredModelTypes) && guard == 0) {
                    continue;
                }
                // Storing each child under the view model's id is what lets load find the same
                // state again through getChild with that id.
                s.put(viewModel.getId(), sessionRegistry.save(trackType, viewModel));
            }
            if (guard != 0) {
                break;
            }
        }
        return s;
    }

    @Override
    public void load(TrackType<?> trackType, TrackSessionViewModelRegistry sessionRegistry, Collection<TrackSessionViewModel> viewModels, State state) {
        int guard = AbstractTrackSessionViewModelRegistryEntry.flowGuard;
        for(TrackSessionViewModel viewModel : viewModels) {
            if (guard == 0) {
                if (ClassTools.isInstanceOfAny(viewModel, ignoredModelTypes) && guard == 0) {
                    continue;
                }
                // Relies on save having used the same ids; the child is looked up by id, not by
                // position in the collection.
                State childState = state.getChild(viewModel.getId());
                sessionRegistry.load(trackType, viewModel, childState);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    @Override
    public Widget createBoundWidget(TrackType<?> trackType, TrackSessionViewModelRegistry sessionRegistry, Collection<TrackSessionViewModel> viewModels, BindingManager bm) {
        int guard = AbstractTrackSessionViewModelRegistryEntry.flowGuard;
        PanelWidget.PanelWidgetBuilder atoms = PanelWidget.build(wid);
        for(TrackSessionViewModel viewModel : viewModels) {
            if (ClassTools.isInstanceOfAny(viewModel, ignoredModelTypes) && guard == 0) {
                continue;
            }

            Widget child = sessionRegistry.createBoundWidget(trackType, viewModel, bm);
            // A null widget from the registry is skipped, so a view model may contribute nothing
            // to the panel.
            if (child != null) {
                atoms.addAtoms(child);
            }
            if (guard != 0) {
                break;
            }
        }
        // The panel is built even when every view model is skipped or yields no widget.
        return atoms.done();
    }

}
