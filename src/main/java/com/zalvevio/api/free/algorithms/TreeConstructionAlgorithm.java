package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Creates a phylogenetic tree from an alignment.
 */
public interface TreeConstructionAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
