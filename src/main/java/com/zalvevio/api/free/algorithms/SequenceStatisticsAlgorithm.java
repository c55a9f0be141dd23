package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Creates a statistics report of the input sequences.
 */
public interface SequenceStatisticsAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
