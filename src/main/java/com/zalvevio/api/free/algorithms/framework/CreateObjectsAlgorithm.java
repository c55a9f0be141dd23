package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An algorithm that creates new objects as its result.
 */
public interface CreateObjectsAlgorithm extends InputObjectsAlgorithm {

    ClcObject[] getOutputObjects();

    /**
     * The classes of the objects the algorithm creates.
     */
    Class<?>[] getOutputTypes();

    int getOutputObjectsCount();
}
