package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Joins the input sequences into one sequence.
 */
public interface JoinSequencesAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
