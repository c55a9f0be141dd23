/*
 * Checks the likelihood pieces one at a time: Jukes-Cantor transition probabilities for a branch,
 * discrete gamma rates, a tree likelihood function reused across parameter changes, and a full
 * update of a tree likelihood calculator. jukesCantorRates gives the shared rate matrix.
 * likelihoodOfFourSequences builds a complete, freshly evaluated function each time it is called.
 * That lets a reused function be compared with one that has never cached anything.
 */
package com.zalvevio.algorithms.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.ElementwiseProduct;
import com.zalvevio.algorithms.alignment.IdentityStateOperator;
import com.zalvevio.algorithms.alignment.LikelihoodFunction;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.algorithms.alignment.NullLikelihoodFunction;
import com.zalvevio.algorithms.alignment.StateCombiner;
import com.zalvevio.algorithms.alignment.StateOperator;
import com.zalvevio.algorithms.alignment.TreeLikelihoodCalculator;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.PhyloTreeReader;

import java.util.Arrays;

import org.junit.Test;

/**
 * The pieces of the maximum likelihood analysis: substitution probabilities of a model over a
 * branch, and the gamma rate categories.
 */
public class JukesCantorModelTest {

    @Test
    public void substitutionProbabilitiesAndGammaRates() {
        double[][] q = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Each row sums to zero, -1 + 3 * (1/3) = 0, as a rate matrix needs.
                q[i][j] = i == j ? -1 : 1.0 / 3;
            }
        }
        JukesCantorModel model = new JukesCantorModel(new SimpleMatrix(q));
        model.setRate(0.3, true);
        // For t = 0.3, e = exp(-0.4) ≈ 0.6703, so a diagonal entry is about 0.7527 and an
        // off-diagonal one about 0.0824; a row adds to 0.7527 + 3 * 0.0824 ≈ 1.
        double e = Math.exp(-4 * 0.3 / 3);
        assertEquals(0.25 + 0.75 * e, model.exponentialMatrix.getEntry(0, 0), 1e-12);
        assertEquals(0.25 - 0.25 * e, model.exponentialMatrix.getEntry(2, 1), 1e-12);

        // Yang's four equally likely categories for shape 0.5
        RateWeights gamma = Gamma.getGammaRateWeights(0.5, 4);
        // Four equal-weight category rates whose mean is 1: 0.0334 + 0.2519 + 0.8203 + 2.8944 =
        // 4.0.
        double[] expected = { 0.0334, 0.2519, 0.8203, 2.8944 };
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], gamma.rate[i], 1e-4);
            assertEquals(0.25, gamma.weight[i], 1e-4);
        }
    }

    private static SimpleMatrix jukesCantorRates() {
        double[][] q = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                q[i][j] = i == j ? -1 : 1.0 / 3;
            }
        }
        return new SimpleMatrix(q);
    }

    @Test
    public void zeroTimeAfterAPositiveOneGivesTheIdentity() {
        JukesCantorModel model = new JukesCantorModel(jukesCantorRates());
        model.setRate(0.3, true);
        // Setting time zero after a positive time must replace the earlier matrix; if the 0.3
        // result were kept, the identity check below would fail.
        model.setRate(0, false);
        double[][] p = model.transitionMatrix(0);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? 1 : 0, p[i][j], 1e-12);
            }
        }
    }

    /** Branch lengths (as square roots, in node order) followed by the transition rate. */
    private static TreeLikelihoodFunction likelihoodOfFourSequences() throws Exception {
        // FactoryManager holds one global instance, so it is installed only if no other test has
        // done so.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // This tree has four leaves, two inner nodes and the root, so seven nodes and seven
        // models.
        PhyloTree tree = new PhyloTreeReader().parse("((A,B),(C,D));").get(0);
        EigenSubstitutionModel[] models = new EigenSubstitutionModel[tree.getNodeCount()];
        for (int i = 0; i < models.length; i++) {
            models[i] = new JukesCantorModel(jukesCantorRates());
        }
        // The root score weights each value of the root state by 0.25, which gives equal base
        // frequencies.
        LikelihoodFunction rootPrior = new LikelihoodFunction() {
            public double score(NodeState root) {
                double sum = 0;
                for (double v : ((DoubleVector) root).getValues()) {
                    sum += 0.25 * v;
                }
                return sum;
            }
            public double[] siteScores(NodeState root) { return null; }
            public double[][] computeMatrices(NodeState c, NodeState b, StateOperator o, StateCombiner s) { return null; }
        };
        TreeLikelihood calc = new TreeLikelihood(models, new ElementwiseProduct(), rootPrior);
        calc.setTree(tree);
        calc.setAlignment(FactoryManager.getInstance().getAlignmentFactory().createAlignment(
                AlphabetTools.getAlphabet(AlphabetTools.DNATYPE), new String[] { "A", "B", "C", "D" },
                new String[] { "ACGTACGTAAGG", "ACGAACGTAAGC", "ACCTACGTTAGG", "TCGTACCTAAGG" }));
        // One parameter per node plus the rate, which is 8 for this tree and matches the length of
        // the arrays below.
        return new TreeLikelihoodFunction(calc, models.length + 1, true, true, null);
    }

    @Test
    public void changedBranchGivesTheLikelihoodOfTheNewParameters() throws Exception {
        TreeLikelihoodFunction function = likelihoodOfFourSequences();
        double[] start = { 0.2, 0.3, 0.4, 0.3, 0.2, 0.4, 0.5, 1 };
        // A full evaluation first, so that the next call differs from it in only the changed
        // entries.
        function.evaluate(start.clone());
        // one branch changed since the full evaluation
        double[] branch = start.clone();
        branch[1] = 0.6;
        // The reference comes from a function that has never evaluated anything, so any stale
        // cached value in the reused one would show up as a difference. Each call gets its own
        // copy of the array.
        assertEquals(likelihoodOfFourSequences().evaluate(branch.clone()), function.evaluate(branch.clone()), 1e-9);
        // one branch and the rate changed
        double[] branchAndRate = start.clone();
        branchAndRate[2] = 0.6;
        // Index 7 is the rate, the last of the eight parameters.
        branchAndRate[7] = 1.5;
        assertEquals(likelihoodOfFourSequences().evaluate(branchAndRate.clone()), function.evaluate(branchAndRate.clone()), 1e-9);
    }

    @Test
    public void fullUpdateKeepsTheRootState() throws Exception {
        // A root with two leaves, three nodes in all.
        PhyloTree tree = new PhyloTreeReader().parse("(A,B);").get(0);
        StateOperator[] operators = new StateOperator[tree.getNodeCount()];
        Arrays.fill(operators, new IdentityStateOperator());
        // With identity operators each child's state reaches the root unchanged, so the root is
        // just the elementwise product of the leaves.
        TreeLikelihoodCalculator calc = new TreeLikelihoodCalculator(operators, new ElementwiseProduct(), new NullLikelihoodFunction());
        calc.setTree(tree);
        calc.initStates(new DoubleVector(new double[] { 1, 1 }));
        NodeState[] leaves = new NodeState[tree.getNodeCount()];
        for (int i = 0; i < leaves.length; i++) {
            // Only leaves get a state; inner nodes get null and are computed by fullUpdate.
            leaves[i] = tree.getNode(i).isLeaf() ? new DoubleVector(new double[] { 0.5, 1 }) : null;
        }
        calc.fullUpdate(leaves);
        // Product of the two leaves: {0.5*0.5, 1*1} = {0.25, 1}. The tolerance is zero.
        assertArrayEquals(new double[] { 0.25, 1 }, ((DoubleVector) calc.getRootState()).getValues(), 0);
    }
}
