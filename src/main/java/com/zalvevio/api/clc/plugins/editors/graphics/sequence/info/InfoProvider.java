package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;

/**
 * A source of extra information shown in sequence views (colours, graphs, sites), with its own
 * settings component and state.
 */
public interface InfoProvider {

    String getId();

    String getName();

    String getToolTipText();

    /** The settings component shown in the side panel, or null. */
    Component getComponent();

    WorkbenchManager getManager();

    /**
     * Reads a State like the one saveModel returns.
     */
    void loadModel(State state);

    State saveModel();

    /**
     * Listeners hear of colour and graph changes.
     */
    void addInfoListener(InfoListener l);

    void removeInfoListener(InfoListener l);

    /**
     * Puts the settings back to their factory values.
     */
    void setToFactory();

    /** A new provider of the same kind with factory settings, for the given editor. */
    InfoProvider createClone(SequenceTypeEditor editor);
}
