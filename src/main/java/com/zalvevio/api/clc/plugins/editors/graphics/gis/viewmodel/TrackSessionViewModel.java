package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;

/**
 * A model of how one track session is viewed: its settings as properties, saved and loaded as state.
 */
public interface TrackSessionViewModel {

    /** The id under which the state of this view model is stored. */
    String getId();

    Properties getProperties();

    /**
     * Tells what a change of the property needs from the view, such as a repaint or a new layout.
     */
    EffectOfChange getEffectOfChange(Property<?> property);

    State save();

    void load(State state);
}
