package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An object that can be shown as a plot of a given kind.
 */
public interface Plotable extends ClcObject {

    /**
     * @return the plot of the given class for this object, or null when it has none of that kind.
     */
    Plot getPlot(Class<? extends Plot> plotClass);
}
