/*
 * Tests HMM inference and training on one emitting state, 0. State 0 is entered with probability 1
 * from silent state 1, loops with 0.6 and leaves with 0.4 to silent state 2. Each check binds a
 * calculator or provider to its data object first. It then runs the forward pass and, where
 * posteriors are needed, the backward pass, and only after that the expectation-maximization or
 * posterior-labelling calls that use the forward total. The helpers record the emission model and
 * the loop transition in fields, so tests can read the trained values afterwards.
 */
package com.zalvevio.api.clc.algorithms.newhmm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.ArrayDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmmState;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ProbabilityProviderModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NewHmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.bioinformatics.probabilitymodels.DoubleFrequencyModelValue;

import org.junit.Test;

/**
 * HMM inference and training: one emitting state that loops on itself, entered from a silent
 * start state and left to a silent end state.
 */
public class NewHmmTest {

    /**
     * Three one-hot positions over two symbols: first, second, first.
     */
    private static final double[][] DATA = { { 1, 0 }, { 0, 1 }, { 1, 0 } };

    /**
     * Overwritten by each loopHmm() call, so it refers to the most recently built HMM.
     */
    private SingleFrequencyModel emission;
    private HmmTransition loop;

    private NewHmm loopHmm() {
        emission = new SingleFrequencyModel(new double[] { 0.7, 0.3 });
        return loopHmm(emission);
    }

    private NewHmm loopHmm(ModelDescription model) {
        NewHmmState[] states = { new NewHmmState(model), new NewHmmState(new NullModel()), new NewHmmState(new NullModel()) };
        // Recorded so training tests can read the re-estimated loop probability.
        loop = new HmmTransition(0, 0, 0.6);
        // The transitions out of state 0 sum to 1: 0.6 + 0.4.
        HmmTransition[] transitions = { new HmmTransition(1, 0, 1.0), loop, new HmmTransition(0, 2, 0.4) };
        // States 1 and 2 serve as the silent start and end.
        return new NewHmm(states, transitions, 1, 2);
    }

    private NewHmmCalculator calculator(ModelDescription hmm) {
        ArrayDataObject data = new ArrayDataObject(DATA);
        // The HMM picks the calculator that fits this data type; the cast relies on that choice.
        NewHmmCalculator calc = (NewHmmCalculator) hmm.getCompatibleCalculator(data);
        calc.setDataObject(data);
        return calc;
    }

    @Test
    public void forwardProbabilityIsTheSumOverPaths() {
        NewHmmCalculator calc = calculator(loopHmm());
        // a, b, a emitted with 0.7 * 0.3 * 0.7, looping twice (0.6^2) and leaving once (0.4)
        assertEquals(0.7 * 0.3 * 0.7 * 0.6 * 0.6 * 0.4, calc.getProbability(), 1e-12);
        // Forward and backward totals must agree: 0.147 * 0.144 = 0.021168.
        assertEquals(calc.getProbability(), calc.getProbabilityBackward(), 1e-12);
    }

    @Test
    public void expectationMaximizationReestimatesFromTheCounts() {
        // Only one path exists, so the expected counts are exactly that path's counts.
        trainOnce(loopHmm(), new ArrayDataObject(DATA));
        // two of three symbols are the first one; two of three moves out of the state loop
        assertEquals(2.0 / 3, emission.getFrequency()[0], 1e-9);
        assertEquals(1.0 / 3, emission.getFrequency()[1], 1e-9);
        assertEquals(2.0 / 3, loop.getProbability(), 1e-9);
    }

    @Test
    public void labelledTripletsAreCountedWithTheirFullWeight() {
        // The assertions read this array, so they rely on training writing the new frequencies
        // into it.
        double[][][] frequency = { { { 0.1, 0.3 }, { 0.1, 0.1 } }, { { 0.1, 0.1 }, { 0.05, 0.15 } } };
        NewHmm hmm = loopHmm(new TripleFrequencyModel(frequency));
        // Six labels over two symbols, read as two triplet emissions joined by one loop.
        LabelDataObject data = new LabelDataObject(new int[] { 0, 0, 1, 1, 1, 0 }, 2);
        trainOnce(hmm, data);
        // the only parse reads the windows 0 0 1 and 1 1 0 once each
        assertEquals(0.5, frequency[0][0][1], 1e-9);
        assertEquals(0.5, frequency[1][1][0], 1e-9);
    }

    private static void link(AbstractSequenceGraphEdge edge) {
        // The edge is registered at both ends so the graph can be walked forwards and backwards.
        edge.getStart().addOutgoingEdge(edge);
        edge.getEnd().addIncomingEdge(edge);
    }

    @Test
    public void graphEdgeCountsCountEachPathOnce() {
        SequenceGraphNode[] nodes = new SequenceGraphNode[5];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new SequenceGraphNode();
        }
        // A chain of four edges from node 0 to node 4, each emitting the first of two symbols.
        for (int i = 0; i < 4; i++) {
            link(new SequenceGraphEdgeBlue(nodes[i], nodes[i + 1], 1.0, new double[] { 1, 0 }));
        }
        GraphDataObject data = new GraphDataObject(new SequenceGraph(nodes[0], nodes[4], 2));
        // Uniform pair model, so each step reads two edges and every pairing is equally likely.
        NewHmm hmm = loopHmm(new DoubleFrequencyModel(new double[][] { { 0.25, 0.25 }, { 0.25, 0.25 } }));
        NewHmmCalculator calc = (NewHmmCalculator) hmm.getCompatibleCalculator(data);
        calc.setDataObject(data);
        // positions are the node ids 0 to 4
        double p = calc.getProbability(0, 4);
        calc.getProbabilityBackward(0, 4);
        // Cleared first so only this parse contributes to the counts.
        data.clearEdgeCount();
        calc.addEdgeCounts(p);
        // the only parse reads the pairs of edges 0 1 and 2 3, each edge once
        assertArrayEquals(new double[] { 1, 1, 1, 1 }, data.getEdgeCounts(), 1e-9);
    }

    @Test
    public void graphStoresAPredecessorThatStartCannotReach() {
        SequenceGraphNode a = new SequenceGraphNode();
        SequenceGraphNode b = new SequenceGraphNode();
        SequenceGraphNode c = new SequenceGraphNode();
        // Node b has no path from start a, but its edge still enters the end node c.
        link(new SequenceGraphEdgeBlue(a, c, 1.0, new double[] { 1, 0 }));
        link(new SequenceGraphEdgeBlue(b, c, 1.0, new double[] { 0, 1 }));
        SequenceGraph graph = new SequenceGraph(a, c, 2);
        // Both edges are counted, including the one from the unreachable node.
        assertEquals(2, graph.getEdgeCount());
        assertSame(b, graph.getNode(b.getId()));
    }

    @Test
    public void restoredDoubleModelIsTrainedFromTheCounts() throws Exception {
        DoubleFrequencyModelValue value = new DoubleFrequencyModelValue();
        value.frequency = new double[][] { { 0.25, 0.25 }, { 0.25, 0.25 } };
        DoubleFrequencyModel model = new DoubleFrequencyModel();
        // The assertion reads value.frequency, so it relies on training writing into the restored
        // value's array.
        model.restoreState(value);
        ArrayDataObject data = new ArrayDataObject(new double[][] { { 1, 0 }, { 0, 1 }, { 1, 0 }, { 0, 1 } });
        trainOnce(loopHmm(model), data);
        // the only parse reads the pair 0 1 twice
        assertEquals(1.0, value.frequency[0][1], 1e-9);
    }

    @Test
    public void labelledPairsAddTheirPosteriorToTheData() {
        NewHmm hmm = loopHmm(new DoubleFrequencyModel(new double[][] { { 0.25, 0.25 }, { 0.25, 0.25 } }));
        // Labels 0 1 0 1, read as two pairs.
        LabelDataObject data = new LabelDataObject(new int[] { 0, 1, 0, 1 }, 2);
        addPosteriorLabeling(hmm, data);
        // the only parse reads the pairs 0 1 at positions 0 and 2
        assertArrayEquals(new double[] { 1, 0 }, data.getPosterior(0), 1e-9);
        assertArrayEquals(new double[] { 0, 1 }, data.getPosterior(3), 1e-9);
    }

    @Test
    public void weightedAlignmentPairIsScoredForEverySequence() {
        double[][] frequency = new double[4][4];
        // All other pairs have probability zero.
        frequency[0][1] = 0.5;
        ProbabilityProvider provider = providerOnTwoSequences(new DoubleFrequencyModel(frequency), "AC");
        // each sequence reads the pair A C with 0.5
        assertEquals(0.25, provider.calculateProbability(0), 1e-9);
    }

    @Test
    public void labelledTripletsAddTheirPosteriorToTheData() {
        double[][][] frequency = new double[2][2][2];
        // All mass on the window 0 0 1, so the only parse reads exactly that window.
        frequency[0][0][1] = 1;
        NewHmm hmm = loopHmm(new TripleFrequencyModel(frequency));
        LabelDataObject data = new LabelDataObject(new int[] { 0, 0, 1 }, 2);
        addPosteriorLabeling(hmm, data);
        // the only parse reads the window 0 0 1 at position 0
        assertArrayEquals(new double[] { 1, 0 }, data.getPosterior(1), 1e-9);
        assertArrayEquals(new double[] { 0, 1 }, data.getPosterior(2), 1e-9);
    }

    @Test
    public void weightedAlignmentTripleIsScoredForEverySequence() {
        double[][][] frequency = new double[4][4][4];
        // All other triples have probability zero.
        frequency[0][1][2] = 0.5;
        ProbabilityProvider provider = providerOnTwoSequences(new TripleFrequencyModel(frequency), "ACG");
        // each sequence reads the triple A C G with 0.5
        assertEquals(0.25, provider.calculateProbability(0), 1e-9);
    }

    /** One round of expectation maximization on the data. */
    private static void trainOnce(NewHmm hmm, SequentialDataObject data) {
        // Forward gives p, and backward is then needed for the expected counts. The counts are
        // cleared, added once with weight 1 and the total p, and then turned into new parameters
        // by expMaxUpdate.
        NewHmmCalculator calc = (NewHmmCalculator) hmm.getCompatibleCalculator(data);
        calc.setDataObject(data);
        double p = calc.getProbability();
        calc.getProbabilityBackward();
        calc.expMaxClear();
        calc.expMaxAdd(1.0, p);
        calc.expMaxUpdate();
    }

    /** Posterior decoding of the data under the HMM. */
    private static void addPosteriorLabeling(NewHmm hmm, LabelDataObject data) {
        NewHmmCalculator calc = (NewHmmCalculator) hmm.getCompatibleCalculator(data);
        calc.setDataObject(data);
        // Cleared so the posterior holds only this decoding.
        data.clearPosterior();
        double p = calc.getProbability();
        calc.getProbabilityBackward();
        // Uses the forward total p, so the forward and backward passes must run first.
        calc.addPosteriorLabeling(1.0, p);
    }

    /** The model's provider on an alignment of two equal DNA sequences. */
    private static ProbabilityProvider providerOnTwoSequences(ProbabilityProviderModelDescription model, String residues) {
        // Installs the global factory only if no other test already did.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getAlphabet(AlphabetTools.DNATYPE),
                new String[] { "a", "b" }, new String[] { residues, residues });
        WeightedAlignmentDataObject data = new WeightedAlignmentDataObject(alignment);
        ProbabilityProvider provider = model.getCompatibleProbabilityProvider(data);
        // The provider must be bound to the data before calculateProbability is called.
        provider.setDataObject(data);
        return provider;
    }
}
