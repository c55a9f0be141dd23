package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.awt.Component;

/**
 * An {@link InfoProvider} that can be shown as a graph below the sequences.
 */
public interface GraphInfoProvider extends InfoProvider {

    String getGraphLabel();

    /**
     * Whether the graph is shown before the user chooses.
     */
    boolean showGraphByDefault();

    /**
     * Told when the graph is shown or hidden.
     */
    void showGraphChanged(boolean show);

    /** The settings of the graph shown under its check box in the side panel, or null. */
    default Component getGraphComponent() {
        return null;
    }
}
