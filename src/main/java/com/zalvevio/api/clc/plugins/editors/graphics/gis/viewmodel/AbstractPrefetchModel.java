/*
 * Base of prefetch models: its id is the name of PrefetchModel, and getProperties returns
 * Properties.create() on each call.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.clc.gui.binding.Properties;

public abstract class AbstractPrefetchModel extends AbstractTrackSessionViewModel implements PrefetchModel {

    protected AbstractPrefetchModel() {
        super(PrefetchModel.class);
    }

    @Override
    public Properties getProperties() {
        return Properties.create();
    }
}
