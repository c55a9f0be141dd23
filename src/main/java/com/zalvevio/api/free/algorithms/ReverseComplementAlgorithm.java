package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Creates the reverse complement of each input sequence.
 */
public interface ReverseComplementAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
