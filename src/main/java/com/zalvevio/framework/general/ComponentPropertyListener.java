/*
 * Tracks a component-valued property for the workspace GUI: a new JComponent becomes the current
 * component and has its objects container resolved, while any other value, null included, clears
 * it.
 */
package com.zalvevio.framework.general;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class ComponentPropertyListener implements PropertyChangeListener
{

    ComponentPropertyListener(WorkspaceGui theHVGUI)
    {
        owner = theHVGUI;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        Object newValue = evt.getNewValue();
        if (newValue instanceof JComponent)
        {
            owner.currentComponent = (JComponent) newValue;
            owner.resolveCurrentObjectsContainer((JComponent) newValue);
        }
        else
        {
            owner.currentComponent = null;
        }

    }
    final WorkspaceGui owner;
}
