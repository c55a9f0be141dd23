package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Aligns the input sequences; the alignment is the output object.
 */
public interface AlignmentAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
