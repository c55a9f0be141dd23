package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Creates a shuffled copy of each input sequence.
 */
public interface ShuffleSequenceAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
