package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Converts DNA sequences to RNA sequences.
 */
public interface DnaToRnaAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
