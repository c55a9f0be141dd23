package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;

/**
 * Translates nucleotide sequences to protein sequences.
 */
public interface TranslationToProteinAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
}
