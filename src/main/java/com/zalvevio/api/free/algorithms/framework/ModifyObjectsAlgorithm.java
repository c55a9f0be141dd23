package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An algorithm that changes its input objects instead of creating new ones.
 */
public interface ModifyObjectsAlgorithm extends InputObjectsAlgorithm {

    /**
     * The input objects that the run changed.
     */
    ClcObject[] getModifiedObjects();
}
