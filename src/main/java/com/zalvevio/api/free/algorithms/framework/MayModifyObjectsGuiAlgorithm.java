package com.zalvevio.api.free.algorithms.framework;

/**
 * A wizard algorithm that changes its input objects only for some settings.
 */
public interface MayModifyObjectsGuiAlgorithm extends GuiAlgorithm {

    /**
     * Whether the current settings make the algorithm change its input.
     */
    boolean willModifyObjects();
}
