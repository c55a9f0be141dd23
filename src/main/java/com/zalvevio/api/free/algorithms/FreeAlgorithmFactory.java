/*
 * Declares one factory method per algorithm interface of this package, each taking the
 * WorkbenchManager; every type returned is both a CreateObjectsAlgorithm and a GuiAlgorithm.
 */
package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Creates the algorithms of the free api.
 */
public interface FreeAlgorithmFactory {

    AlignmentAlgorithm createAlignmentAlgorithm(WorkbenchManager workbenchManager);

    TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager workbenchManager);

    ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager workbenchManager);

    /**
     * The only method that takes more than the manager: three flags handed on to the
     * implementation, whose meaning this interface does not fix.
     */
    SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager workbenchManager, boolean firstOption, boolean secondOption, boolean thirdOption);

    DnaToRnaAlgorithm createDnaToRnaAlgorithm(WorkbenchManager workbenchManager);

    RnaToDnaAlgorithm createRnaToDnaAlgorithm(WorkbenchManager workbenchManager);

    TranslationToProteinAlgorithm createTranslationToProteinAlgorithm(WorkbenchManager workbenchManager);

    ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager workbenchManager);

    FindReadingFramesAlgorithm createFindReadingFramesAlgorithm(WorkbenchManager workbenchManager);

    JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager workbenchManager);
}
