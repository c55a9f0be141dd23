/*
 * Implements the free api's algorithm factory by returning a new algorithm object on every call,
 * keeping no state between calls. The workbench manager reaches the created object in one of three
 * ways. The alignment gets it through a setter. Statistics, the two alphabet converters, reading
 * frames and join get it through the constructor. Tree construction, shuffle, translation and
 * reverse complement do not get it at all. Callers only see interface types, so the concrete
 * classes chosen here can change without touching them.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.algorithms.tree.TreeConstruction;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.algorithms.DnaToRnaAlgorithm;
import com.zalvevio.api.free.algorithms.FindReadingFramesAlgorithm;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.algorithms.RnaToDnaAlgorithm;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.TranslationToProteinAlgorithm;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.FindReadingFrames;
import com.zalvevio.plugins.algorithms.alignment.SequenceAlignment;
import com.zalvevio.plugins.algorithms.shuffle.ShuffleSequence;

/**
 * Factory through which the free api creates its algorithm implementations.
 *
 */
public class AlgorithmFactory2 implements FreeAlgorithmFactory{
	@Override
	public AlignmentAlgorithm createAlignmentAlgorithm(WorkbenchManager workbenchManager){
		// SequenceAlignment is built with a no-argument constructor, so the manager is attached
		// with a setter right after creation and before the object is returned.
		SequenceAlignment alignment = new SequenceAlignment();
		alignment.setWorkbenchManager(workbenchManager);
		return alignment;
	}
	@Override
	public TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager workbenchManager){
		// The manager argument is ignored here, as it is for shuffle, translation and reverse
		// complement, so the returned objects get no manager from this factory.
		return new TreeConstruction();
	}
	@Override
	public ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager workbenchManager){
		return new ShuffleSequence();
	}
	@Override
	public SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager workbenchManager, boolean firstOption, boolean secondOption, boolean thirdOption){
		// The three flags are passed through unchanged and in the same order; what they switch on
		// is decided by SequenceStatistics.
		return new SequenceStatistics(workbenchManager, firstOption, secondOption, thirdOption);
	}
	@Override
	public DnaToRnaAlgorithm createDnaToRnaAlgorithm(WorkbenchManager workbenchManager){
		return new DnaToRna(workbenchManager);
	}
	@Override
	public RnaToDnaAlgorithm createRnaToDnaAlgorithm(WorkbenchManager workbenchManager){
		return new RnaToDna(workbenchManager);
	}
	@Override
	public TranslationToProteinAlgorithm createTranslationToProteinAlgorithm(WorkbenchManager workbenchManager){
		return new TranslationToProtein();
	}
	@Override
	public ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager workbenchManager){
		return new ReverseComplement();
	}
	@Override
	public FindReadingFramesAlgorithm createFindReadingFramesAlgorithm(WorkbenchManager workbenchManager){
		return new FindReadingFrames(workbenchManager);
	}
	@Override
	public JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager workbenchManager) {
		return new SequenceJoin(workbenchManager);
	}
}
