/*
 * Base of font models, whose state is stored under the name of the FontModel interface as id.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

public abstract class AbstractFontModel extends AbstractTrackSessionViewModel implements FontModel {

    protected AbstractFontModel() {
        super(FontModel.class);
    }
}
