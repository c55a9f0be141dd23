package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of all data series of a plot: one {@link DefaultSingleSeriesSidePanelModel} per
 * series, of which the side panel shows the current one. A change in any series model is passed
 * on to this model's listeners as a {@link MultiSeriesSidePanelEvent}.
 */
public class DefaultMultiSeriesSidePanelModel extends SidePanelModel {

    /** Changes the models of the series one by one, see {@link #changeAllModels(ModelChanger)}. */
    public interface ModelChanger {
        void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model);
    }

    /** A change of one series model, told by the multi-series model. */
    public static class MultiSeriesSidePanelEvent extends SidePanelEvent {
        private final DefaultSingleSeriesSidePanelModel singleModel;
        private final String name;
        private final SidePanelEvent originalEvent;

        public MultiSeriesSidePanelEvent(DefaultSingleSeriesSidePanelModel singleModel, String name, SidePanelEvent originalEvent) {
            this.singleModel = singleModel;
            this.name = name;
            this.originalEvent = originalEvent;
        }

        public DefaultSingleSeriesSidePanelModel getSingleModel() {
            return singleModel;
        }

        public String getName() {
            return name;
        }

        /** The event the series model fired. */
        public SidePanelEvent getOriginalEvent() {
            return originalEvent;
        }
    }

    private static final String UKEY_CURRENT = "current";
    private static final String UKEY_SERIES = "series";

    protected final Plotable plotable;
    protected final Plot plot;
    private String[] names;
    private String[] sampleNames;
    private DefaultSingleSeriesSidePanelModel[] models;
    /**
     * Raised on every setModels call.
     */
    private int namesVersion;
    private String currentName;
    /**
     * While this is set, series model changes are not passed on. Bulk operations use it to fire a
     * single event at the end.
     */
    protected boolean suppressEvents = false;

    public DefaultMultiSeriesSidePanelModel(String title, String[] names, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable, Plot plot) {
        super(title);
        this.plotable = plotable;
        this.plot = plot;
        setModels(names, models);
    }

    /** Replaces the series models; the side panel rebuilds its list of names. */
    public void setModels(String[] names, DefaultSingleSeriesSidePanelModel[] models) {
        // The arrays are copied, so later changes to the caller's arrays have no effect here. The
        // current series goes back to the first one.
        if (names.length != models.length) {
            throw new IllegalArgumentException("names and models differ in length: " + names.length + " and " + models.length);
        }
        this.names = names.clone();
        this.models = models.clone();
        namesVersion++;
        currentName = names.length > 0 ? names[0] : null;
        final DefaultSingleSeriesSidePanelModel[] ownModels = this.models;
        final String[] ownNames = this.names;
        for (int i = 0; i < models.length; i++) {
            final int index = i;
            models[i].addSidePanelListener(new SidePanelListener() {
                public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                    // Listeners on models replaced by a later setModels stay attached but stop
                    // forwarding, because their captured array is no longer the current one.
                    if (!suppressEvents && ownModels == DefaultMultiSeriesSidePanelModel.this.models) {
                        fireModelChanged(new MultiSeriesSidePanelEvent(ownModels[index], ownNames[index], event));
                    }
                }
            });
        }
    }

    public String getId() {
        return getClass().getName();
    }

    public String[] getNames() {
        return names.clone();
    }

    public String[] getSampleNames() {
        return sampleNames;
    }

    public void setSampleNames(String[] sampleNames) {
        this.sampleNames = sampleNames;
    }

    /** Changes each time the names are replaced, so views know to rebuild their lists. */
    public int getNamesVersion() {
        return namesVersion;
    }

    public int getModelCount() {
        return models.length;
    }

    public DefaultSingleSeriesSidePanelModel getModel(int index) {
        return models[index];
    }

    /** The series models by name, in order. */
    public Map<String, DefaultSingleSeriesSidePanelModel> getSubModels() {
        // If several series share a name, the map keeps only the last of them.
        Map<String, DefaultSingleSeriesSidePanelModel> map = new LinkedHashMap<String, DefaultSingleSeriesSidePanelModel>();
        for (int i = 0; i < names.length; i++) {
            map.put(names[i], models[i]);
        }
        return map;
    }

    public String getCurrentName() {
        return currentName;
    }

    /** Makes the series of the given name the one the side panel shows; unknown names are ignored. */
    public void setCurrentName(String name) {
        // A null or unknown name is ignored, and so is the current name, so no event is fired.
        if (indexOf(name) < 0 || name.equals(currentName)) {
            return;
        }
        currentName = name;
        fireModelChanged();
    }

    public DefaultSingleSeriesSidePanelModel getCurrentModel() {
        // This is null when there are no series.
        int index = indexOf(currentName);
        return index < 0 ? null : models[index];
    }

    private int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Lets the changer change each series model, then tells the listeners once. */
    public void changeAllModels(ModelChanger changer) {
        // The previous flag is restored rather than cleared, so nested bulk calls keep events
        // suppressed until the outermost one ends. If the changer throws, no event is fired.
        boolean suppressed = suppressEvents;
        suppressEvents = true;
        try {
            for (int i = 0; i < models.length; i++) {
                changer.changeModel(i, names[i], models[i]);
            }
        } finally {
            suppressEvents = suppressed;
        }
        fireModelChanged();
    }

    /** Whether saved settings belong to one plot only, rather than to plots of this kind in general. */
    protected boolean isUserStatePlotSpecific() {
        return false;
    }

    public void setToFactory() {
        boolean suppressed = suppressEvents;
        suppressEvents = true;
        try {
            setToFactoryInternal();
        } finally {
            suppressEvents = suppressed;
        }
        fireModelChanged();
    }

    protected void setToFactoryInternal() {
        for (DefaultSingleSeriesSidePanelModel model : models) {
            model.setToFactory();
        }
    }

    /**
     * Series settings are stored by position ("series0", "series1", and so on), so loading applies
     * them by index, not by name. The current series is stored by name.
     */
    protected State saveModel() {
        State state = new State();
        state.put(UKEY_CURRENT, currentName);
        for (int i = 0; i < models.length; i++) {
            state.put(UKEY_SERIES + i, models[i].saveModel());
        }
        return state;
    }

    protected void loadModel(State state) {
        loadModelInternal(state, false);
    }

    /**
     * @param initial whether the state holds the defaults of the plot kind rather than settings
     *            saved for this plot
     */
    protected void loadModelInternal(State state, boolean initial) {
        // Positions missing from the state keep their settings. The saved current name is applied
        // only if it still names a series.
        boolean suppressed = suppressEvents;
        suppressEvents = true;
        try {
            for (int i = 0; i < models.length; i++) {
                if (state.containsKey(UKEY_SERIES + i)) {
                    models[i].loadModel(state.getChild(UKEY_SERIES + i));
                }
            }
            String current = state.get(UKEY_CURRENT, String.class);
            if (indexOf(current) >= 0) {
                currentName = current;
            }
        } finally {
            suppressEvents = suppressed;
        }
        fireModelChanged();
    }

    public void cleanup() {
        super.cleanup();
        for (DefaultSingleSeriesSidePanelModel model : models) {
            model.cleanup();
        }
    }
}
