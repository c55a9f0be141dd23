/*
 * Computes forward, backward and Viterbi probabilities for a hidden Markov model in which each
 * state has its own probability calculator, and collects expectation-maximization counts from the
 * results. In the forward run, each state's calculator gives the probability of having finished
 * that state at a position. A single pass over the transitions turns these into probabilities of
 * entering the next states, and the set methods hand those back to the state calculators as their
 * start probabilities. Per-position arrays keep each run's values from before and after that pass.
 * Posteriors built from the forward and backward arrays drive expMaxAdd, addEdgeCounts and
 * addPosteriorLabeling, so those runs must finish before any counting.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.Iterator;
import java.util.List;

/**
 * A hmm calculator that will work for arbitrary hmm's
 */
public class NewHmmCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {

    private HmmIF hmm;
    /**
     * One calculator per state, indexed by state number and taken from that state's model; every
     * run, initialization and multiplier is passed on to all of them.
     */
    private ProbabilityCalculator[] stateCalculator;

    /**
     * Indexed [position][state] over positions 0 to the data length inclusive. The before value is
     * the probability of having finished the state at that position, either as its calculator
     * reports or by passing through zero-length states; the after value is the probability of
     * having entered it there.
     */
    private double[][] forwardBeforeTransitions;
    private double[][] forwardAfterTransitions;

    /**
     * Backward arrays with mirrored roles: before is the probability of the remaining data given
     * the state is entered at that position, after the same given the state is left there.
     */
    private double[][] backwardBeforeTransitions;
    private double[][] backwardAfterTransitions;

    /**
     * Viterbi counterparts of the forward arrays, holding the best single-path probability instead
     * of a sum over paths.
     */
    private double[][] viterbiBeforeTransitions;
    private double[][] viterbiAfterTransitions;

    /**
     * Calculators are built even when dataObject is null, but then setDataObject must be called
     * before any initialize method, because those read dataObject.getLength().
     */
    public NewHmmCalculator(NewHmm hmm, SequentialDataObject dataObject) {

        this.hmm = hmm;

        stateCalculator = new ProbabilityCalculator[hmm.getStateCount()];

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i] = hmm.getState(i).getModel().getCompatibleCalculator(dataObject);
        }

        if (dataObject != null) {
            setDataObject(dataObject);
        }
    }

    public HmmIF getHmm() {
        return hmm;
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        // Every state calculator receives the same data object, so all of them index the same
        // positions as this model.
        super.setDataObject(dataObject);
        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i].setDataObject(dataObject);
        }
    }

    /**
     * Probability that the whole model emits nothing: one unit enters the start state and moves
     * only through states by their zero-length probabilities, and the end state's before value is
     * returned. Example: a single transition from start to end with probability 0.3, both states
     * having zero-length probability 1, gives before[start] = 1 and then before[end] = 0.3.
     */
    @Override
    public double getZeroLengthProbability() {

        int nofStates = hmm.getStateCount();

        int startState = hmm.getStartState();
        int endState = hmm.getEndState();

        double[] before = new double[nofStates];
        double[] after = new double[nofStates];

        after[startState] = 1;
        before[startState] += stateCalculator[startState].getZeroLengthProbability();

        doTransitionsForward(before, after);

        return before[endState];
    }

    @Override
    public void initializeForward(int size) {

        super.initializeForward(size);

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i].initializeForward(size);
        }

        int nofPositions = dataObject.getLength();

        // One extra row so that every position from 0 through the data length has a slot.
        forwardBeforeTransitions = new double[nofPositions + 1][hmm.getStateCount()];
        forwardAfterTransitions = new double[nofPositions + 1][hmm.getStateCount()];

    }

    @Override
    public double calculateProbabilityForward(int position) {
        // Each state calculator reports the probability of finishing that state at this position,
        // and this assignment overwrites the row's before values.
        super.checkCalculateForward(position);        
        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            forwardBeforeTransitions[position][nextState] = calculator.calculateProbabilityForward(position);
        }

        // After the transitions are spread, the end state's before value is the probability that
        // the model finishes at this position.
        doTransitionsForward(position);
        return forwardBeforeTransitions[position][hmm.getEndState()];
    }

    /**
     * Enters the model at this position with the given probability. The entry is spread on scratch
     * arrays and then added to the stored row, so several entries at one position accumulate. Each
     * state calculator then receives its total entry probability for the position, which also
     * includes transitions that calculateProbabilityForward has already added there.
     */
    @Override
    public void setProbabilityForward(int position, double probability) {

        super.setProbabilityForward(position, probability);

        int nofStates = hmm.getStateCount();

        double[] before = new double[nofStates];
        double[] after = new double[nofStates];

        int startState = hmm.getStartState();
        after[startState] = probability;
        // The start state can be passed straight through at once if it is able to emit nothing.
        before[startState] = after[startState] * stateCalculator[startState].getZeroLengthProbability();

        doTransitionsForward(before, after);

        for (int state = 0; state < nofStates; ++state) {
            forwardBeforeTransitions[position][state] += before[state];
            forwardAfterTransitions[position][state] += after[state];
        }

        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            calculator.setProbabilityForward(position, forwardAfterTransitions[position][nextState]);
        }
    }

    private void doTransitionsForward(int position) {
        doTransitionsForward(
                forwardBeforeTransitions[position],
                forwardAfterTransitions[position]);
    }

    /**
     * One pass over the transitions in index order. Each transition moves the source's finished
     * value times its probability into the destination's entry value, and the part that crosses
     * the destination without emitting into the destination's finished value. Order therefore
     * matters: a zero-length chain is followed only where the transition into a state comes before
     * the transitions out of it.
     */
    private void doTransitionsForward(double[] before, double[] after) {

        for (int tr = 0; tr < hmm.getTransitionCount(); ++tr) {
            // Traverse all transitions;
            HmmTransition transition = hmm.getTransition(tr);
            double probabilityForward = before[transition.getSrcState()] * transition.getProbability();
            after[transition.getDstState()] += probabilityForward;
            before[transition.getDstState()] +=
                    probabilityForward * stateCalculator[transition.getDstState()].getZeroLengthProbability();
        }
    }

    @Override
    public void initializeBackward(int size) {

        super.initializeBackward(size);

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i].initializeBackward(size);
        }

        // Rows cover positions 0 through the data length, as in the forward arrays.
        int nofPositions = dataObject.getLength();
        backwardBeforeTransitions = new double[nofPositions + 1][hmm.getStateCount()];
        backwardAfterTransitions = new double[nofPositions + 1][hmm.getStateCount()];
    }

    @Override
    public double calculateProbabilityBackward(int position) {
        // Each state calculator's backward value is added with +=, so values that
        // setProbabilityBackward has already stored for this position are kept.
        super.checkCalculateBackward(position);
        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            backwardBeforeTransitions[position][nextState] += calculator.calculateProbabilityBackward(position);
        }

        doTransitionsBackward(position);

        // After the backward pass, the start state's before value is the probability of the
        // remaining data given that the model is entered at this position.
        return backwardBeforeTransitions[position][hmm.getStartState()];
    }

    /**
     * Mirror of setProbabilityForward: the given probability is the value of leaving the model at
     * this position. It is placed on the end state, spread backwards and added to the row, and
     * each state calculator then receives its total probability for being left here.
     */
    @Override
    public void setProbabilityBackward(int position, double probability) {

        super.setProbabilityBackward(position, probability);

        int nofStates = hmm.getStateCount();

        double[] before = new double[nofStates];
        double[] after = new double[nofStates];

        int endState = hmm.getEndState();
        after[endState] = probability;
        before[endState] = after[endState] * stateCalculator[endState].getZeroLengthProbability();

        doTransitionsBackward(before, after);

        for (int state = 0; state < nofStates; ++state) {
            backwardBeforeTransitions[position][state] += before[state];
            backwardAfterTransitions[position][state] += after[state];
        }

        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            calculator.setProbabilityBackward(position, backwardAfterTransitions[position][nextState]);
        }
    }

    private void doTransitionsBackward(int position) {
        doTransitionsBackward(
                backwardBeforeTransitions[position],
                backwardAfterTransitions[position]);
    }

    /**
     * Walks the transitions in reverse index order, so zero-length chains resolve in the opposite
     * direction to the forward pass. Each transition moves the destination's before value times
     * its probability into the source's after value, and the zero-length share of that into the
     * source's before value.
     */
    private void doTransitionsBackward(double[] before, double[] after) {

        for (int tr = hmm.getTransitionCount()-1; tr >= 0; --tr) {
            // Traverse all transitions;
            HmmTransition transition = hmm.getTransition(tr);
            double probabilityForward = before[transition.getDstState()] * transition.getProbability();
            after[transition.getSrcState()] += probabilityForward;
            before[transition.getSrcState()] +=
                    probabilityForward * stateCalculator[transition.getSrcState()].getZeroLengthProbability();
        }
    }

    @Override
    public void initializeViterbi(int size) {

        super.initializeViterbi(size);

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i].initializeViterbi(size);
        }

        int nofPositions = dataObject.getLength();
        // Sized like the forward and backward arrays, one row per position from 0 to the data
        // length.
        viterbiBeforeTransitions = new double[nofPositions + 1][hmm.getStateCount()];
        viterbiAfterTransitions = new double[nofPositions + 1][hmm.getStateCount()];
    }

    @Override
    public double calculateViterbiProbability(int position) {
        // Same flow as calculateProbabilityForward, but the values are maxima, so the result is
        // the probability of the best single path that ends the model at this position.
        super.checkCalculateViterbi(position);
        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            viterbiBeforeTransitions[position][nextState] = calculator.calculateViterbiProbability(position);
        }

        doTransitionsViterbi(position);

        return viterbiBeforeTransitions[position][hmm.getEndState()];
    }

    @Override
    public void setProbabilityViterbi(int position, double probability) {

        // Like setProbabilityForward, except that stored rows keep the larger of the old and new
        // values rather than their sum.
        super.setProbabilityViterbi(position, probability);

        int nofStates = hmm.getStateCount();

        double[] before = new double[nofStates];
        double[] after = new double[nofStates];

        int startState = hmm.getStartState();
        after[startState] = probability;
        before[startState] = after[startState] * stateCalculator[startState].getZeroLengthProbability();
        doTransitionsViterbi(before, after);

        for (int state = 0; state < nofStates; ++state) {
            viterbiBeforeTransitions[position][state] = Math.max(viterbiBeforeTransitions[position][state], before[state]);
            viterbiAfterTransitions[position][state] = Math.max(viterbiAfterTransitions[position][state], after[state]);
        }

        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            ProbabilityCalculator calculator = stateCalculator[nextState];
            calculator.setProbabilityViterbi(position, viterbiAfterTransitions[position][nextState]);
        }
    }

    private void doTransitionsViterbi(int position) {
        doTransitionsViterbi(
                viterbiBeforeTransitions[position],
                viterbiAfterTransitions[position]);
    }

    /**
     * Same index-ordered single pass as doTransitionsForward, with max in place of addition for
     * both the entry and the pass-through values.
     */
    private void doTransitionsViterbi(double[] before, double[] after) {

        for (int tr = 0; tr < hmm.getTransitionCount(); ++tr) {
            // Traverse all transitions;
            HmmTransition transition = hmm.getTransition(tr);
            double probabilityForward = before[transition.getSrcState()] * transition.getProbability();
            after[transition.getDstState()] = Math.max(probabilityForward, after[transition.getDstState()]);
            before[transition.getDstState()] = Math.max(
                    probabilityForward * stateCalculator[transition.getDstState()].getZeroLengthProbability(),
                    before[transition.getDstState()]);
        }
    }

    /**
     * Among the transitions into toState, picks the source whose Viterbi before value at this
     * position times the transition probability is largest. The strict comparison keeps the first
     * of equal candidates, and the start value of -1 lets even a zero product win. It returns -1
     * only when no transition leads into toState. Example: sources at 0.5 and 0.2 with transitions
     * 0.2 and 0.6 give 0.1 against 0.12, so the second source is chosen.
     */
    public int getBestSourceState(int toState, int position) {
        double highestProbability = -1;
        int bestState = -1;
        for (int tr = 0; tr < hmm.getTransitionCount(); ++tr) {
            // Traverse all transitions;
            HmmTransition transition = hmm.getTransition(tr);
            if (transition.getDstState() != toState) {
                continue;
            }
            double transitionProbability =
                    viterbiBeforeTransitions[position][transition.getSrcState()] * transition.getProbability();
            if (transitionProbability > highestProbability) {
                highestProbability = transitionProbability;
                bestState = transition.getSrcState();
            }
        }

        return bestState;
    }

    /**
     * Traces the Viterbi path backwards from the end state. Each state calculator prepends its own
     * events and returns a position, and the best source at that position becomes the next state,
     * until no source exists. Because every event is inserted at index 0, the list reads in path
     * order between this model's entered and exited events.
     */
    @Override
    public int getBestPath(List events, int position) {

        events.add(0, new PathInformation(PathInformation.EVENT_EXITED, hmm, position));

        int currentState = hmm.getEndState();
        while (currentState != -1) {
            position = stateCalculator[currentState].getBestPath(events, position);
            currentState = getBestSourceState(currentState, position);
        }

        events.add(0, new PathInformation(PathInformation.EVENT_ENTERED, hmm, position));

        return position;
    }

    @Override
    public void addEdgeCounts(double scale) {

        SequentialDataObject dataObject = this.dataObject;
        // Only graph data gets edge counts; for any other data object the method returns at once
        // and skips nested calculators as well.
        if (!(dataObject instanceof GraphDataObject)) {
            return;
        }

        GraphDataObject graphDataObject = (GraphDataObject) dataObject;
        SequenceGraph graph = graphDataObject.getGraph();

        for (int nextState = 0; nextState < hmm.getStateCount(); ++nextState) {
            // Add exact graph edges if applicable
            ProbabilityCalculator calculator = stateCalculator[nextState];
            // Only SimpleGraphCalculator states whose provider has a positive length collect exact
            // edge counts here; other states that implement OverallExpectationMaximizer, such as a
            // nested calculator of this class, collect their own with the same scale.
            if (calculator instanceof SimpleGraphCalculator) {
                ProbabilityProvider provider = ((SimpleGraphCalculator) calculator).getProbabilityProvider();
                if (provider.getLength() > 0) {
                    for (int msaPosition = 0; msaPosition < graphDataObject.getGraph().getNodeCount(); ++msaPosition) {
                        SequenceGraphPath[] outgoingPaths = graph.getIncomingPathsIncludingAtMostOneRedEdge(msaPosition, provider.getLength());
                        for (int i = 0; i < outgoingPaths.length; ++i) {
                            SequenceGraphEdgeBlue[] edges = outgoingPaths[i].getBlueEdges();
                            int[] letters = new int[edges.length];
                            for (int j = 0; j < letters.length; ++j) {
                                // The blue-edge ids serve as the letters that the provider scores.
                                letters[j] = edges[j].getId();
                            }

                            double pathProbability = outgoingPaths[i].getProbability();

                            double edgesPathProbability = pathProbability * provider.calculateProbability(letters);
                            // Graph node ids are used directly as position rows, so the path's
                            // start node selects where the state was entered.
                            double transitionProbability = forwardAfterTransitions[outgoingPaths[i].getStart().getId()][nextState];

                            // Weight of the path: its own probability times the provider's
                            // probability of its letters, times the chance of entering the state
                            // at the path start and of leaving it at this node, divided by scale.
                            double energy = edgesPathProbability * transitionProbability * backwardAfterTransitions[msaPosition][nextState] / scale;

                            graphDataObject.addEdgeCount(energy, outgoingPaths[i]);

                        }

                    }
                }

            } else if (calculator instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calculator).addEdgeCounts(scale);
            }
        }
    }

    public double getTotalBeforeStateProbability(int position, int state) {
        // Unnormalized probability that the state is entered at this position: the forward entry
        // value times the backward value given entry.
        return forwardAfterTransitions[position][state] * backwardBeforeTransitions[position][state];
    }

    public double getTotalAfterStateProbability(int position, int state) {
        // Unnormalized probability that the state is left at this position: the forward finished
        // value times the backward value given leaving.
        return forwardBeforeTransitions[position][state] * backwardAfterTransitions[position][state];
    }

    public double getTotalTransitionProbability(int position, int index) {
        HmmTransition transition = hmm.getTransition(index);
        // Unnormalized probability of leaving the transition's source at this position and
        // entering its destination through it.
        return
                forwardBeforeTransitions[position][transition.getSrcState()] * transition.getProbability() *
                backwardBeforeTransitions[position][transition.getDstState()];
    }

    /**
     * Resets the collected counts on every transition and on every state calculator that collects
     * counts; expected before a round of expMaxAdd calls.
     */
    public void expMaxClear() {

        for (int tr = 0; tr < hmm.getTransitionCount(); ++tr) {
            hmm.getTransition(tr).expMaxClear();
        }

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            ProbabilityCalculator calculator = stateCalculator[i];
            if (calculator instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer) calculator).expMaxClear();
            }
        }
    }


    /**
     * Adds one sequence's expected counts, each posterior divided by overallProbability and scaled
     * by multiplier. A zero or NaN overall probability adds nothing, which also keeps the division
     * from running on zero.
     */
    public void expMaxAdd(double multiplier, double overallProbability) {

        if (overallProbability == 0) {
            return;
        }

        if (Double.isNaN(overallProbability)) {
            return;
        }

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            ProbabilityCalculator calculator = stateCalculator[i];
            // Position-based calculators get the posterior of entering their state at each
            // position from 0 to the data length, with zero values skipped. Whole-sequence
            // calculators get the multiplier and overall probability unchanged and compute their
            // own posteriors.
            if (calculator instanceof PositionExpectationMaximizer) {
                for (int position = 0; position <= dataObject.getLength(); ++position) {
                    double probability = getTotalBeforeStateProbability(position, i) / overallProbability;

                    if (probability != 0) {
                        ((PositionExpectationMaximizer) calculator).
                                expMaxAdd(
                                        position,
                                        multiplier * probability);
                    }
                }
            } else if (calculator instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calculator).
                        expMaxAdd(
                                multiplier,
                                overallProbability);
            }

            // Each outgoing transition of the state gets its posterior summed over all positions.
            // Example: posteriors 0.25 and 0.5 at two positions with multiplier 2 add 1.5 to that
            // transition.
            Iterator outgoing = hmm.getState(i).getOutgoingTransitions().iterator();
            while (outgoing.hasNext()) {
                HmmTransition transition = (HmmTransition) outgoing.next();
                double transitionSum = 0;
                // The index is needed because getTotalTransitionProbability looks the transition
                // up by index.
                int transitionIndex = hmm.getTransitionIndex(transition);
                for (int position = 0; position <= dataObject.getLength(); ++position) {
                    transitionSum += getTotalTransitionProbability(position, transitionIndex) / overallProbability;
                }
                transition.expMaxAdd(transitionSum * multiplier);
            }
        }
    }

    /**
     * Re-estimates each state's outgoing transitions from the collected counts. Locked transitions
     * keep their probability, and the rest of the mass is shared among the unlocked ones in
     * proportion to their counts.
     */
    public void expMaxUpdate() {

        for (int i = 0; i < hmm.getStateCount(); ++i) {

            double total = 0;
            double locked = 0;

            Iterator interestingTransitions = hmm.getState(i).getOutgoingTransitions().iterator();
            while (interestingTransitions.hasNext()) {
                HmmTransition transition = (HmmTransition) interestingTransitions.next();
                if (transition.isExpMaxLocked()) {
                    locked += transition.getProbability();
                } else {
                    total += transition.getExpMaxCount();
                }
            }

            // States without any collected counts are left untouched
            if (total != 0) {
                interestingTransitions = hmm.getState(i).getOutgoingTransitions().iterator();
                while (interestingTransitions.hasNext()) {
                    HmmTransition transition = (HmmTransition) interestingTransitions.next();
                    if (!transition.isExpMaxLocked()) {
                        // Example: a locked mass of 0.2 and counts 3 and 1 give 0.8 * 3 / 4 = 0.6
                        // and 0.8 * 1 / 4 = 0.2, so an outgoing sum of 1 stays 1.
                        transition.setProbability((1 - locked) * transition.getExpMaxCount() / total);
                    }
                }

                // A state's own calculator is updated only when the state is unlocked and its
                // unlocked outgoing transitions collected counts, so a state with no outgoing
                // transitions never updates its calculator here.
                if (!hmm.getState(i).isExpMaxLocked()) {
                    ProbabilityCalculator calculator = stateCalculator[i];
                    if (calculator instanceof ExpectationMaximizer) {
                        ((ExpectationMaximizer) calculator).expMaxUpdate();
                    }
                }
            }
        }
    }

    public void addPosteriorLabeling(double value, double overallProbability) {
        // Spreads value over positions by the posterior of entering each state there, in the same
        // way as expMaxAdd but without transition counts; only a zero overall probability is
        // skipped.
        if (overallProbability == 0) {
            return;
        }

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            ProbabilityCalculator calculator = stateCalculator[i];
            if (calculator instanceof PositionExpectationMaximizer) {
                for (int position = 0; position <= dataObject.getLength(); ++position) {
                    double probability = getTotalBeforeStateProbability(position, i) / overallProbability;

                    if (probability != 0) {
                        ((PositionExpectationMaximizer) calculator).
                                addPosteriorLabeling(
                                        position,
                                        value * probability);
                    }
                }
            } else if (calculator instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calculator).
                        addPosteriorLabeling(
                                value,
                                overallProbability);
            }
        }
    }

    @Override
    public void setMultiplier(double multiplier) {
        // The multiplier is passed down so every state calculator uses the same one as this model.
        super.setMultiplier(multiplier);
        for (int i = 0; i < hmm.getStateCount(); ++i) {
            stateCalculator[i].setMultiplier(multiplier);
        }
    }

    /**
     * Prints nested model calculators first, depth first, and then this model's string form.
     */
    public void print() {

        for (int i = 0; i < hmm.getStateCount(); ++i) {
            ProbabilityCalculator calculator = stateCalculator[i];
            if (calculator instanceof NewHmmCalculator) {
                ((NewHmmCalculator) calculator).print();
            }
        }
        System.out.println(hmm);
    }

    /**
     * Returns the internal array itself, so changing its entries changes the calculators this
     * model uses.
     */
    public ProbabilityCalculator[] getStateCalculators() {
        return stateCalculator;
    }
}
