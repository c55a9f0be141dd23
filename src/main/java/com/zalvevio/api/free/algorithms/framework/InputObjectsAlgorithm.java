package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An algorithm that takes objects as input.
 */
public interface InputObjectsAlgorithm extends Algorithm {

    /**
     * The objects the next calculate runs on.
     */
    void setObjects(ClcObject[] objects);

    ClcObject[] getInputObjects();
}
