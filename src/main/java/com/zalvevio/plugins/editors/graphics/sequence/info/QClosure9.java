package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class QClosure9 extends ColorPickerLabel {

    QClosure9(FeatureFlags owner, Color color, String colorChooserTitle, WorkbenchManager manager)
    {
        super(color, colorChooserTitle, manager);
        this.owner = owner;
    }

    protected void colorChosen(Color c)
    {
        owner.fireGraphChange();
    }

    final FeatureFlags owner;

    private static final long serialVersionUID = 1L;

}
