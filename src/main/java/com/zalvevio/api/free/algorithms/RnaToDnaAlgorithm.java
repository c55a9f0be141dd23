package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Converts RNA sequences to DNA sequences.
 */
public interface RnaToDnaAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
