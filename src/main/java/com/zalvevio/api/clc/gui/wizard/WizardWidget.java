package com.zalvevio.api.clc.gui.wizard;

import java.util.Set;

/**
 * Interface connecting a set of swing components manipulating a set of KeyedParameters.
 * Each implementation of this class holds a default value, that will be set when the widget is initialized.
 * @see com.zalvevio.api.clc.gui.wizard.WizardContentsFactory
 */
public interface WizardWidget{
    /**
     * Add the widget represented by this object to a button group or panel.
     * @param to The adder of widgets. If this container requires groups these groups will be the same as for the <b>addTo</b> method.
     */
    public void addTo(WizardWidgetContainer to);
    /**
     * Update the user interface wuth data form the algorithm parameters.
     */
    public void updateWidget();
    /**
     * Report parameter values of the widget to the parameter object tracked by the <b>WizardState</b>.
     * @param errorHandler Receives errors found while reading the widget values.
     */
    public void updateParameters( WizardErrorHandler errorHandler );
    /**
     * Report the keys managed by this widget to the current WizardState. This functionality may be used to investigate
     * if the widgets added represent all parameters in a given parameter object.
     * @return Keys managed by a given widget.
     */
    public Set<String> getParameterKeys();
}
