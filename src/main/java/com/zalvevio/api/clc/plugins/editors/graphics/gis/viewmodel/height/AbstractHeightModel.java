/*
 * Base of height models, stored under the name of HeightModel. Unlike the default of the base
 * class, any property change here asks for a new layout of the tracks instead of a repaint.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

public abstract class AbstractHeightModel extends AbstractTrackSessionViewModel implements HeightModel {

    protected AbstractHeightModel() {
        super(HeightModel.class);
    }

    /** A new height changes the layout of the tracks. */
    @Override
    public EffectOfChange getEffectOfChange(Property<?> property) {
        return EffectOfChange.RELAYOUT;
    }
}
