/*
 * Aligns a set of sequences along a phylogenetic tree with a TreeLikelihoodCalculator. setTree
 * binds the tree to the calculator and seeds its states with the wrapper's state for null. align
 * then wraps the sequence of each named leaf, runs the likelihood pass and reads the alignment
 * from the root state. setTree must come first, because align reads the node count from the stored
 * tree. align returns null when the progress measurer signals a stop.
 */
package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.AlignmentResult;
import com.zalvevio.algorithms.alignment.LikelihoodFunction;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.algorithms.alignment.StateCombiner;
import com.zalvevio.algorithms.alignment.StateOperator;
import com.zalvevio.algorithms.alignment.TreeLikelihoodCalculator;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public class MultiAlignmentTask extends AbstractProgressMeasurable{
	private TreeLikelihoodCalculator aligner;
	private AlignmentWrapperFactory builder;
	private PhyloTree tree;
	
	public MultiAlignmentTask(AlignmentWrapperFactory builder, StateOperator[] operators, StateCombiner combiner, LikelihoodFunction likelihoodFunction){
		this.builder= builder;
		aligner= new TreeLikelihoodCalculator(operators,combiner,likelihoodFunction);
		aligner.setCancelled(true);
	}
	public void setTree(PhyloTree tree){
		aligner.setTree(tree);
		NodeState emptyState= builder.wrap(null);
		aligner.initStates(emptyState);
		this.tree= tree;
	}
	public Alignment align(Object[] sequences){
		NodeState[] states= new NodeState[tree.getNodeCount()];
		for(int l=0;l<tree.getNodeCount();l++){
			String seqName= tree.getNode(l).getSeqName();

			// Leaf nodes carry the index of their sequence as name.
			if(seqName!=null && !seqName.equals("")) {
				// The name is parsed as an index into sequences, so a non-numeric name throws
				// NumberFormatException and an out-of-range index throws
				// ArrayIndexOutOfBoundsException; nodes without a name keep a null state.
				states[l]= builder.wrap(sequences[Integer.parseInt(seqName)]);
			}
		}
		aligner.setProgressMeasurer(this.progressMeasurer);
		aligner.logLikelihood(states);
		if(shouldStop())
			return null;

		// The root state is cast to AlignmentResult, so the wrapper factory and combiner must
		// produce that type at the root.
		return ((AlignmentResult)aligner.getRootState()).getAlignment();
	}
}
