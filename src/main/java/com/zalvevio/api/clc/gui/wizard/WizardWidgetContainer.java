package com.zalvevio.api.clc.gui.wizard;

import javax.swing.JComponent;

/** Where wizard widgets put their components. */
public interface WizardWidgetContainer {

    /** How a component is sized: at its preferred size, or stretched across. */
    enum Modifier {
        NORMAL, HORZ_EXPAND
    }

    /**
     * Adds a component without a label, sized as the modifier says.
     */
    void add(JComponent component, Modifier modifier);

    /** Adds a component with a label beside it. */
    void addLabeled(String label, JComponent component, Modifier modifier);
}
