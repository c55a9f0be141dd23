package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Property;

/**
 * Base of the view models: the id is the name of the view model interface given at construction,
 * and the state is the state of the properties.
 */
public abstract class AbstractTrackSessionViewModel implements TrackSessionViewModel {

    private final Class<? extends TrackSessionViewModel> modelInterface;

    protected AbstractTrackSessionViewModel(Class<? extends TrackSessionViewModel> modelInterface) {
        this.modelInterface = modelInterface;
    }

    @Override
    public String getId() {
        // Every subclass of one base shares this id; for example, all height models are stored
        // under HeightModel's name.
        return modelInterface.getName();
    }

    @Override
    public EffectOfChange getEffectOfChange(Property<?> property) {
        // Any property change only repaints unless a subclass says otherwise.
        return EffectOfChange.REPAINT;
    }

    @Override
    public State save() {
        return getProperties().save();
    }

    @Override
    public void load(State state) {
        // A null state keeps the current property values.
        if (state != null) {
            getProperties().load(state);
        }
    }
}
