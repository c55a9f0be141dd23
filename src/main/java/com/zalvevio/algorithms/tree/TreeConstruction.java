/*
 * Turns each input alignment into a neighbour joining tree. calculate walks the inputs in order,
 * rejects anything that is not an alignment, builds each tree through buildTree and names it after
 * its alignment. buildTree fills a symmetric distance matrix with a zero diagonal from the
 * corrected pairwise distances and hands it, with the sequences, to NeighborJoining. setObjects
 * supplies the inputs before calculate, and getOutputObjects returns the last run that finished.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.JukesCantorMethods;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Builds a neighbour joining tree for each input alignment from the Jukes-Cantor corrected
 * distances between its sequences.
 */
public class TreeConstruction implements TreeConstructionAlgorithm {

    private ClcObject[] input = new ClcObject[0];
    private ClcObject[] output = new ClcObject[0];

    public TreeConstruction() {
    }

    public void setObjects(ClcObject[] objects) {
        // A null array is stored as an empty one, so calculate and getOutputObjectsCount never
        // need a null check.
        input = objects == null ? new ClcObject[0] : objects;
    }

    public ClcObject[] getInputObjects() {
        return input;
    }

    public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
        // Results go into a fresh array, and output is replaced only after every input succeeds,
        // so an exception or interruption partway through leaves the previous output in place.
        ClcObject[] result = new ClcObject[input.length];
        for (int k = 0; k < input.length; ++k) {
            // Thread.interrupted clears the flag while it checks it, once per alignment, so a
            // cancel takes effect between trees, not inside one.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            // A single input that is not an alignment fails the whole run, and trees already built
            // for earlier inputs are discarded.
            if (!(input[k] instanceof Alignment)) {
                throw new AlgorithmException("Trees are made from alignments", AlgorithmException.SHOW_TO_USER);
            }
            result[k] = buildTree((Alignment) input[k]);
            // For example, an alignment named "Primates" gives a tree named "Primates tree".
            result[k].setName(input[k].getName() + " tree");
        }
        output = result;
    }

    /**
     * @return the neighbour joining tree of the sequences of the alignment, leaves named by the
     *         sequences.
     */
    public static PhyloTree buildTree(Alignment alignment) {
        int n = alignment.getSequenceCount();
        Sequence[] sequences = new Sequence[n];
        SimpleMatrix distances = new SimpleMatrix(n, n);
        for (int i = 0; i < n; ++i) {
            sequences[i] = alignment.getSequence(i);
            distances.setEntry(i, i, 0);
            // Only pairs with j < i are computed and then mirrored, so each pair is computed once:
            // for n = 4 that is 6 distance calls filling 12 off-diagonal entries.
            for (int j = 0; j < i; ++j) {
                double d = JukesCantorMethods.getCorrectedDistance(alignment, i, j);
                distances.setEntry(i, j, d);
                distances.setEntry(j, i, d);
            }
        }
        return NeighborJoining.build(sequences, distances);
    }

    public ClcObject[] getOutputObjects() {
        return output;
    }

    public Class<?>[] getOutputTypes() {
        return new Class<?>[] { PhyloTree.class };
    }

    public int getOutputObjectsCount() {
        // This counts inputs rather than outputs, so it is correct before calculate has run.
        return input.length;
    }

    public void setToDefault() {
        input = new ClcObject[0];
        output = new ClcObject[0];
    }

    public WorkbenchManager getWorkbenchManager() {
        return WorkbenchManager.getSharedInstance();
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        return next;
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        return null;
    }

    public boolean isCommitable() {
        return true;
    }
}
