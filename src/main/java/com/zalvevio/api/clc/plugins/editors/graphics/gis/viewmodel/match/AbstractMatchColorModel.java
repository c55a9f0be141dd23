/*
 * Base for match colour models: hands the MatchColorModel interface type to the track session base
 * and reports an empty property set, leaving colour lookups to subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

public abstract class AbstractMatchColorModel extends AbstractTrackSessionViewModel implements MatchColorModel {

    protected AbstractMatchColorModel() {
        super(MatchColorModel.class);
    }

    @Override
    public Properties getProperties() {
        return Properties.create();
    }
}
