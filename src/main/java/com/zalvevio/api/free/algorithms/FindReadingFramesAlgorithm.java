package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Finds open reading frames and adds them to the sequences.
 */
public interface FindReadingFramesAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
