package com.zalvevio.api.free.algorithms.framework;

/**
 * A wizard algorithm that creates objects only for some settings.
 */
public interface MayCreateObjectsGuiAlgorithm extends GuiAlgorithm {

    /**
     * Whether the current settings make the algorithm create objects.
     */
    boolean willCreateObjects();
}
