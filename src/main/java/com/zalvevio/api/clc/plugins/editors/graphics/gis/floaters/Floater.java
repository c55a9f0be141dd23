package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * An interface for the concept of an additional dialog linked to an editor to
 * provide a specific added functionality
 */
public interface Floater {

    /**
     * Creates the dialog containing the floater's GUI
     * @return a FloaterDialog ready to be shown
     */
    public FloaterDialog createDialog();

    /**
     * Returns the editor for which the floater should be shown.
     * @return the editor that this is acting upon
     */
    public Editor getEditor();
}
