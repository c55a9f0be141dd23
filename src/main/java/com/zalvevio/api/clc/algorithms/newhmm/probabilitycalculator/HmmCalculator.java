/*
 * Computes probabilities for a sequential or graph data object under a composite HMM in which each
 * state is modelled by its own probability calculator. The forward, backward and Viterbi passes
 * work the same way at each position: per-state results go into a "before" array, which is
 * corrected for chains of zero-length state passes using a matrix cached per position key, and is
 * then pushed along the transitions into an "after" array that is fed back to the state
 * calculators. The stored forward and backward arrays are multiplied together to give posteriors.
 * These drive expectation maximization of the transition probabilities and state models, posterior
 * labeling, and edge counts on sequence graphs. Each pass needs its initialize call first, then a
 * set call to seed the pass, then calculate calls per position; EM then runs clear, add and
 * update.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.Hmm;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.KeyValue;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HmmCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {
    /**
     * The model being evaluated; its transitions are rewritten in place by expMaxUpdate.
     */
    private Hmm hmm;
    /**
     * Caches from a KeyValue built from a position's map array to the inverted correction matrix
     * (double[][]), so positions with equal keys reuse one inversion; both are emptied by
     * expMaxUpdate because the matrices depend on transition probabilities.
     */
    private HashMap forwardUpdateInfo;
    private HashMap backwardUpdateInfo;
    /**
     * Maps a KeyValue to the zero-length-corrected transition SimpleMatrix; it is created anew by
     * initializeViterbi, so that call must come before any Viterbi step.
     */
    private HashMap viterbiUpdateInfo;
    /**
     * Scratch holder for the correction matrix of the most recent doTransitionsForward or
     * doTransitionsBackward call; it is overwritten on every call and is not tied to one position.
     */
    private double[][] updateMatrix = null;
    /**
     * Per-position state vectors of size length + 1 by state count: "before" holds values produced
     * by the states ahead of transitions, and "after" holds values that have passed through
     * transitions into each state.
     */
    private double[][] forwardBeforeTransitions, forwardAfterTransitions;
    private double[][] backwardBeforeTransitions, backwardAfterTransitions;
    private double[][] viterbiBeforeTransitions, viterbiAfterTransitions;
    
    /**
     * One calculator per HMM state, indexed like the states; every pass and EM call is forwarded
     * to all of them.
     */
    private ProbabilityCalculator[] stateCalculator;
    private SimpleMatrix transitionMatrix = null;
    /**
     * Diagonal matrix whose entries are refilled with the states' zero-length probabilities at the
     * position being corrected; it is reused across calls.
     */
    private SimpleMatrix zeroCorrectionMatrix = null;
    
    /**
     * Mode selectors for addCombinedPosteriorAndExpMax: index 0 selects posterior labeling and
     * index 1 selects EM accumulation. The mode is compared by reference, so callers must pass
     * these exact array entries.
     */
    private static final String[] modeLabels = new String[]{decode(""), decode("")};
    
    // Reverses the XOR encoding of the mode label literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded results the same object, which the reference comparison of
        // mode strings depends on.
        return new String(chars).intern();
    }
    
    /**
     * Asks each state's model for a calculator compatible with the data object and sizes the
     * correction matrix to the transition matrix; the Viterbi cache is not created here.
     */
    public HmmCalculator(Hmm hmm, SequentialDataObject dataObject) {
        this.hmm = hmm;
        stateCalculator = new ProbabilityCalculator[hmm.getStateCount()];
        for (int i = 0; i < hmm.getStateCount(); i++) {
            stateCalculator[i] = hmm.getState(i).getModel().getCompatibleCalculator(dataObject);
        }
        
        transitionMatrix = hmm.getTransitionMatrix();
        zeroCorrectionMatrix = new SimpleMatrix(transitionMatrix.numRows());
        forwardUpdateInfo = new HashMap();
        backwardUpdateInfo = new HashMap();
    }
    
    public Hmm getHmm() {
        return hmm;
    }
    
    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        // Propagates the new data to every state calculator so that the nested calculators read
        // the same object.
        super.setDataObject(dataObject);
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            stateCalculator[i].setDataObject(dataObject);
        }
    }
    
    @Override
    public double getZeroLengthProbability() {
        // Probability of passing from start to end without consuming data. The start state is
        // seeded and the arrays are passed to doTransitionsForward in swapped roles, so the
        // start's zero-length value is corrected in afterTransitions, which is then read at the
        // end state.
        int stateCount = hmm.getStateCount();
        int startState = hmm.getStartState();
        int endState = hmm.getEndState();
        
        double[] beforeTransitions = new double[stateCount];
        double[] afterTransitions = new double[stateCount];
        beforeTransitions[startState] = 1;
        afterTransitions[startState] += stateCalculator[startState].getZeroLengthProbability();
        doTransitionsForward(afterTransitions, beforeTransitions, 0);
        
        return afterTransitions[endState];
    }
    
    @Override
    public void initializeForward(int initialPosition) {
        // Allocates length + 1 rows so positions from 0 through getLength() inclusive are valid;
        // earlier forward values are discarded.
        super.initializeForward(initialPosition);
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            stateCalculator[i].initializeForward(initialPosition);
        }
        
        forwardBeforeTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
        forwardAfterTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
    }
    
    @Override
    public double calculateProbabilityForward(int position) {
        super.checkCalculateForward(position);
        
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            // Added rather than assigned, because setProbabilityForward may already have deposited
            // mass at this position.
            forwardBeforeTransitions[position][i] += pr.calculateProbabilityForward(position);
        }
        
        doTransitionsForward(position);
        
        // The end state's value before transitions is the probability of leaving the composite
        // model at this position.
        return forwardBeforeTransitions[position][hmm.getEndState()];
    }
    
    @Override
    public void setProbabilityForward(int position, double forwardProbability) {
        super.setProbabilityForward(position, forwardProbability);
        
        int stateCount = hmm.getStateCount();
        double[] beforeTransitions = new double[stateCount];
        double[] afterTransitions = new double[stateCount];
        int startState = hmm.getStartState();
        afterTransitions[startState] = forwardProbability;
        beforeTransitions[startState] = forwardProbability * stateCalculator[startState].getZeroLengthProbability();
        
        doTransitionsForward(beforeTransitions, afterTransitions, position);
        for (int i = 0; i < stateCount; i++) {
            forwardBeforeTransitions[position][i] += beforeTransitions[i];
            forwardAfterTransitions[position][i] += afterTransitions[i];
        }
        
        // Every state calculator receives the accumulated probability of entering it at this
        // position, which seeds its own forward pass.
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            pr.setProbabilityForward(position, forwardAfterTransitions[position][i]);
        }
    }
    
    // Applies the zero-length correction to beforeTransitions in place and adds the
    // resulting transitions between states to afterTransitions.
    private void doTransitionsForward(int position) {
        doTransitionsForward(forwardBeforeTransitions[position], forwardAfterTransitions[position], position);
    }
    
    /**
     * Both arrays are written in place. The uncorrected input is copied first because
     * beforeTransitions is overwritten while the correction still reads every original entry.
     */
    private void doTransitionsForward(double[] beforeTransitions, double[] afterTransitions, int position) {
        double[] original = (double[])beforeTransitions.clone();
        KeyValue key = null;
        // Without a data object the key stays null, and HashMap accepts null keys, so one matrix
        // is cached for that case.
        if (dataObject != null) {
            double[] map = ((PosteriorDataObject)dataObject).getMapArray(position);
            key = new KeyValue(map);    
        }
        boolean hasStoredTransitionMatrix = forwardUpdateInfo.containsKey(key);
        if (hasStoredTransitionMatrix) {
            updateMatrix = (double[][])forwardUpdateInfo.get(key);
        } else {
            // - find zero length probability and put them in a diag matrix
            // - use this to correct the transition matrix
            for (int i = 0, c = transitionMatrix.numRows(); i < c; i++) {
                // Diagonal entry i is state i's probability of being passed through at zero length
                // at this position.
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }
            SimpleMatrix diffMatrix = new SimpleMatrix(hmm.getStateCount());
            
            // Invert the difference; if that fails, retry with the difference scaled by
            // increasing and decreasing powers of ten and undo the scaling on the inverse
            updateMatrix = diffMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).getInverse();
            // The first retry uses a scale of ten to the zero, and later ones alternate outward:
            // scales 1, 0.1, 10, 0.01 and so on. Inverting c·M gives M⁻¹/c, so multiplying every
            // entry by c restores M⁻¹; for example, with c = 0.1 the inverse entries are ten times
            // too large and are scaled back by 0.1.
            int k = -1, l = 0;
            while (updateMatrix == null) {
                ++k;
                updateMatrix = diffMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).product(NumericTools.pow10(k)).getInverse();
                if (updateMatrix != null) {
                    for (int i = 0 ; i < updateMatrix.length; i++) {
                        for (int j = 0; j < updateMatrix[i].length; j++) {
                            updateMatrix[i][j] *= NumericTools.pow10(k);
                        }
                    }
                    break;
                }
                --l;
                // Try the same thing with negative powers
                updateMatrix = diffMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).product(NumericTools.pow10(l)).getInverse();
                if (updateMatrix != null) {
                    for (int i = 0 ; i < updateMatrix.length; i++) {
                        for (int j = 0; j < updateMatrix[i].length; j++) {
                            updateMatrix[i][j] *= NumericTools.pow10(l);
                        }
                    }
                    break;
                }
            }
            
            forwardUpdateInfo.put(key, updateMatrix);
        }
        
        // Row vector times matrix: new value i sums original[j]·updateMatrix[j][i] over all j,
        // which folds the zero-length chains into each state's value.
        for (int i = 0; i < hmm.getStateCount(); i++) {
            double val = 0;
            for (int j = 0; j < hmm.getStateCount(); j++) {
                val += updateMatrix[j][i] * original[j];    // Correct zero-length here
            }
            beforeTransitions[i] = val;    
        }
        
        // Transitions also from non-zero-length events
        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition t = hmm.getTransition(i);
            double prob = beforeTransitions[t.getSrcState()] * t.getProbability();
            afterTransitions[t.getDstState()] += prob;
        }
    }
    
    @Override
    public void initializeBackward(int initialPosition) {
        // Clears the shared scratch matrix before the backward pass starts.
        updateMatrix = null;
        super.initializeBackward(initialPosition);
        int stateCount = hmm.getStateCount();
        for (int i = 0; i < stateCount; i++) {
            stateCalculator[i].initializeBackward(initialPosition);
        }
        
        // Same shape as the forward arrays, with positions 0 to getLength() inclusive.
        backwardBeforeTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
        backwardAfterTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
    }
    
    @Override
    public double calculateProbabilityBackward(int position) {
        super.checkCalculateBackward(position);
        
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            backwardBeforeTransitions[position][i] += pr.calculateProbabilityBackward(position);
        }
        
        doTransitionsBackward(position);
        // Backward mass that has reached the start state is the probability of the remaining data
        // given entry at this position.
        return backwardBeforeTransitions[position][hmm.getStartState()];
    }
    
    @Override
    public void setProbabilityBackward(int position, double backwardProbability) {
        super.setProbabilityBackward(position, backwardProbability);
        int stateCount = hmm.getStateCount();
        double[] beforeTransitions = new double[stateCount];
        double[] afterTransitions = new double[stateCount];
        int endState = hmm.getEndState();
        afterTransitions[endState] = backwardProbability;
        beforeTransitions[endState] = backwardProbability * stateCalculator[endState].getZeroLengthProbability();
        
        doTransitionsBackward(beforeTransitions, afterTransitions, position);
        for (int i = 0; i < stateCount; i++) {
            backwardBeforeTransitions[position][i] += beforeTransitions[i];
            backwardAfterTransitions[position][i] += afterTransitions[i];
        }
        
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            pr.setProbabilityBackward(position, backwardAfterTransitions[position][i]);
        }
    }
    
    private void doTransitionsBackward(int position) {
        doTransitionsBackward(backwardBeforeTransitions[position], backwardAfterTransitions[position], position);
    }
    
    /**
     * Mirror of the forward correction: productLeft multiplies the diagonal on the other side, and
     * the loop below applies matrix times column vector (updateMatrix[i][j]) instead of the
     * transposed row form.
     */
    private void doTransitionsBackward(double[] beforeTransitions, double[] afterTransitions, int position) {
        double[] original = (double[])beforeTransitions.clone();
        KeyValue key = null;
        if (dataObject != null) {
            double[] map = ((PosteriorDataObject)dataObject).getMapArray(position);
            key = new KeyValue(map);    
        }
        boolean hasStoredTransitionMatrix = backwardUpdateInfo.containsKey(key);
        if (hasStoredTransitionMatrix) {
            updateMatrix = (double[][])backwardUpdateInfo.get(key);
        } else {
            // Correct with zero length probabilities
            for (int i = 0, c = transitionMatrix.numRows(); i < c; i++) {
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }
            SimpleMatrix diffMatrix = new SimpleMatrix(hmm.getStateCount());
            // Same scaled-retry inversion as the forward case, with its own cache because the
            // product order differs.
            updateMatrix = diffMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).getInverse();
            int k = -1, l = 0;
            while (updateMatrix == null) {
                ++k;
                updateMatrix = diffMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).product(NumericTools.pow10(k)).getInverse();
                if (updateMatrix != null) {
                    for (int i = 0 ; i < updateMatrix.length; i++) {
                        for (int j = 0; j < updateMatrix[i].length; j++) {
                            updateMatrix[i][j] *= NumericTools.pow10(k);
                        }
                    }
                    break;
                }
                --l;
                // Try the same thing with negative powers
                updateMatrix = diffMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).product(NumericTools.pow10(l)).getInverse();
                if (updateMatrix != null) {
                    for (int i = 0 ; i < updateMatrix.length; i++) {
                        for (int j = 0; j < updateMatrix[i].length; j++) {
                            updateMatrix[i][j] *= NumericTools.pow10(l);
                        }
                    }
                    break;
                }
            }
            
            backwardUpdateInfo.put(key, updateMatrix);
        }
        
        for (int i = 0; i < hmm.getStateCount(); i++) {
            double val = 0;
            for (int j = 0; j < hmm.getStateCount(); j++) {
                val += updateMatrix[i][j] * original[j];    // Correct zero-length here
            }
            beforeTransitions[i] = val;    
        }
        
        // Transitions also from non-zero-length events
        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition t = hmm.getTransition(i);
            double prob = beforeTransitions[t.getDstState()] * t.getProbability();     // Backward - hence, from dest to src
            afterTransitions[t.getSrcState()] += prob;
        }
    }
    
    @Override
    public void initializeViterbi(int initialPosition) {
        super.initializeViterbi(initialPosition);
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            stateCalculator[i].initializeViterbi(initialPosition);
        }
        
        viterbiUpdateInfo = new HashMap();
        
        viterbiBeforeTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
        viterbiAfterTransitions = new double[dataObject.getLength() + 1][hmm.getStateCount()];
    }
    
    @Override
    public double calculateViterbiProbability(int position) {
        super.checkCalculateViterbi(position);
        
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            // Set rather than add here
            viterbiBeforeTransitions[position][i] = pr.calculateViterbiProbability(position);
        }
        
        doTransitionsViterbi(position);
        return viterbiBeforeTransitions[position][hmm.getEndState()];
    }

    @Override
    public void setProbabilityViterbi(int position, double viterbiProbability) {
        super.setProbabilityViterbi(position, viterbiProbability);
        int stateCount = hmm.getStateCount();
        double[] beforeTransitions = new double[stateCount];
        double[] afterTransitions = new double[stateCount];
        int startState = hmm.getStartState();
        afterTransitions[startState] = viterbiProbability;
        beforeTransitions[startState] = viterbiProbability * stateCalculator[startState].getZeroLengthProbability();
        
        doTransitionsViterbi(beforeTransitions, afterTransitions, position);
        for (int i = 0; i < stateCount; i++) {
            viterbiBeforeTransitions[position][i] = Math.max(viterbiBeforeTransitions[position][i], beforeTransitions[i]);
            viterbiAfterTransitions[position][i] = Math.max(viterbiAfterTransitions[position][i], afterTransitions[i]);
        }

        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            pr.setProbabilityViterbi(position, viterbiAfterTransitions[position][i]);
        }
    }
    
    private void doTransitionsViterbi(int position) {
        doTransitionsViterbi(viterbiBeforeTransitions[position], viterbiAfterTransitions[position], position);
    }
    
    /**
     * The local transitionMatrix shadows the field, so the corrected copy never replaces the
     * model's uncorrected matrix.
     */
    private void doTransitionsViterbi(double[] beforeTransitions, double[] afterTransitions, int position) {
        double[] original = (double[])beforeTransitions.clone();
        SimpleMatrix transitionMatrix = this.transitionMatrix;    // corrected below for this position; the shared field stays uncorrected
        KeyValue key = null;
        if (dataObject != null) {
            double[] map = ((PosteriorDataObject)dataObject).getMapArray(position);
            key = new KeyValue(map);
            
        }
        boolean hasStoredTransitionMatrix = viterbiUpdateInfo.containsKey(key);
        if (hasStoredTransitionMatrix) {
            transitionMatrix = (SimpleMatrix)viterbiUpdateInfo.get(key);
        } else {
            // In contrast with the sum passes there is no inversion: the cached value is the
            // transition matrix times the zero-length diagonal.
            for (int i = 0, c = transitionMatrix.numRows(); i < c; i++) {
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }
            transitionMatrix = (SimpleMatrix)transitionMatrix.product(zeroCorrectionMatrix);
            viterbiUpdateInfo.put(key, transitionMatrix);
        }
        
        // For each target state i, the result is the largest product over sources j of an entry of
        // the repeatedly multiplied transVec and original[j], taken over six successive products.
        for (int i = 0; i < transitionMatrix.numRows(); i++) {
            double val = 0;
            for (int j = 0; j < transitionMatrix.numRows(); j++) {
                // Best value over the first five powers of the transition matrix
                SimpleMatrix transVec = new SimpleMatrix(transitionMatrix.numRows());
                val = Math.max(transVec.getEntry(j, i) * original[j], val);    // Correct zero-length here
                for(int l = 0; l < 5; l++) {
                    transVec = (SimpleMatrix) transVec.productLeft(transitionMatrix);
                    val = Math.max(transVec.getEntry(j, i) * original[j], val);
                }
            }
            beforeTransitions[i] = val;    
        }
    
        // Transitions also from non-zero-length events
        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition t = hmm.getTransition(i);
            double prob = beforeTransitions[t.getSrcState()] * t.getProbability();
            afterTransitions[t.getDstState()] += prob;
        }
    }
    
    /**
     * Returns the source state whose Viterbi probability at the given position, multiplied by the
     * probability of its transition into the given state, is highest. If no transition leads into
     * the given state, -1 is returned.
     * @param stateIndex The specified state.
     * @param posIndex The posOffset.
     * @return The best source state index.
     */
    public int getBestSourceState(int stateIndex, int posIndex) {
        double best = -1;
        int bestSourceIndex = -1;
        int transIndex = 0;
        while (transIndex < hmm.getTransitionCount()) {
            HmmTransition ht = hmm.getTransition(transIndex);
            if (ht.getDstState() == stateIndex) {
                double candidate = viterbiBeforeTransitions[posIndex][ht.getSrcState()] * ht.getProbability();
                if (candidate > best) {
                    bestSourceIndex = ht.getSrcState();
                    best = candidate;
                }
            }
            ++transIndex;
        }
        return bestSourceIndex;
    }

    /**
     * Computes best path and pushes it to the beginning of the event list.
     * @param pathInformation The list to push the path to.
     * @param startPos The start position.
     * @return The last position of the path.
     */
    @Override
    public int getBestPath(List pathInformation, int startPos) {
        // Send to event list
        pathInformation.add(0, new PathInformation(PathInformation.EVENT_EXITED, hmm, startPos));
        int stateIndex = hmm.getEndState();
        // Walks backward from the end state: each state's calculator adds its own path and returns
        // the position where it begins, and the walk stops at a state with no incoming transition.
        while (stateIndex != -1) {
            startPos = stateCalculator[stateIndex].getBestPath(pathInformation, startPos);
            stateIndex = getBestSourceState(stateIndex, startPos);
        }
        pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, hmm, startPos));
        return startPos;
    }

    /**
     * Product of the forward mass that entered the state and the backward mass leaving it, both at
     * this position; dividing by the total probability gives the posterior of being in the state
     * here.
     */
    public double getTotalBeforeStateProbability(int position, int stateIndex) {
        return forwardAfterTransitions[position][stateIndex] * backwardBeforeTransitions[position][stateIndex];    
    }
    
    public double getTotalAfterStateProbability(int position, int stateIndex) {
        return forwardBeforeTransitions[position][stateIndex] * backwardAfterTransitions[position][stateIndex];
    }
    
    /**
     * The forward value leaving the source, the transition probability and the backward value into
     * the destination, all at the same position, so only transitions without consumed data are
     * counted.
     */
    public double getTotalTransitionProbability(int position, int transitionIndex) {
        HmmTransition t = hmm.getTransition(transitionIndex);
        return forwardBeforeTransitions[position][t.getSrcState()] *  
            t.getProbability() * backwardBeforeTransitions[position][t.getDstState()]; 
    }

    /**
     * Prints nested composite calculators first, then this model.
     */
    public void print() {
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            if (pr instanceof NewHmmCalculator) ((NewHmmCalculator)pr).print();
        }
        System.out.println(hmm);
    }
    
    public ProbabilityCalculator[] getStateCalculators() {
        return stateCalculator;
    }
    
    /**
     * Resets the accumulated counts on every transition and on each state calculator that supports
     * EM.
     */
    public void expMaxClear() {
        for (int i = 0, c = hmm.getTransitionCount(); i < c; i++) {
            hmm.getTransition(i).expMaxClear();
        }
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            if (pr instanceof ExpectationMaximizer) ((ExpectationMaximizer)pr).expMaxClear();
        }
    }
    
    public void expMaxAdd(double relativeWeight, double absoluteWeight) {
        // absoluteWeight divides every posterior below, so a zero weight skips the sequence to
        // avoid dividing by zero.
        if (absoluteWeight == 0) return;
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];
            if (pr instanceof PositionExpectationMaximizer) {
                // Graph data goes through path-based accumulation; linear data adds a posterior
                // for each position from 0 to getLength() inclusive, and zero posteriors are
                // skipped.
                if (dataObject instanceof GraphDataObject) addCombinedPosteriorAndExpMax(i, absoluteWeight, relativeWeight, modeLabels[1]);
                else {
                    for (int j = 0, cl = dataObject.getLength(); j <= cl; j++) {
                        double p = getTotalBeforeStateProbability(j, i) / absoluteWeight;
                        if (p != 0) ((PositionExpectationMaximizer)pr).expMaxAdd(j, p * relativeWeight);
                    }
                }
            } 
            else if (pr instanceof OverallExpectationMaximizer) ((OverallExpectationMaximizer)pr).expMaxAdd(relativeWeight, absoluteWeight);
            
            // Expected use of each outgoing transition is summed over all positions and normalized
            // by absoluteWeight before being scaled by relativeWeight.
            for (Iterator i2 = hmm.getState(i).getOutgoingTransitions().iterator(); i2.hasNext(); ) {
                double dN = 0;
                HmmTransition t = (HmmTransition)i2.next();
                int index = hmm.getTransitionIndex(t);
                for (int j = 0, cl = dataObject.getLength(); j <= cl; j++) {
                    dN += getTotalTransitionProbability(j, index) / absoluteWeight;  
                }
                t.expMaxAdd(dN * relativeWeight);
            }
        }
    }
    
    /**
     * Re-estimates transitions state by state. Locked transitions keep their probability, and
     * their total is reserved; unlocked ones share the rest in proportion to their counts. For
     * example, with 0.2 locked and counts 3 and 1, they become 0.8·3/4 = 0.6 and 0.8·1/4 = 0.2.
     */
    public void expMaxUpdate() {
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            double denominator = 0, locked = 0;
            for (Iterator i2 = hmm.getState(i).getOutgoingTransitions().iterator(); i2.hasNext(); ) {
                HmmTransition t = (HmmTransition)i2.next();
                if (t.isExpMaxLocked()) locked += t.getProbability();
                else denominator += t.getExpMaxCount();
            }
            // A state with no unlocked counts is left entirely unchanged, including its state
            // model.
            if (denominator != 0) {
                for (Iterator i2 = hmm.getState(i).getOutgoingTransitions().iterator(); i2.hasNext(); ) {
                    HmmTransition t = (HmmTransition)i2.next();
                    if (!t.isExpMaxLocked()) {
                        t.setProbability((1 - locked) * t.getExpMaxCount() / denominator);
                        // Keeps the matrix used by the zero-length correction in step with the new
                        // probabilities.
                        transitionMatrix.setEntry(i, t.getDstState(), t.getProbability());
                    }
                }
                if (!hmm.getState(i).isExpMaxLocked()) {
                    ProbabilityCalculator pr = stateCalculator[i];
                    if (pr instanceof ExpectationMaximizer) ((ExpectationMaximizer)pr).expMaxUpdate();
                }
            }
        }
        // Cached correction matrices were built from the old probabilities, so they are dropped
        // and rebuilt on demand.
        updateMatrix = null;
        forwardUpdateInfo.clear();
        backwardUpdateInfo.clear();
    }
    
    public void addPosteriorLabeling(double relativeWeight, double absoluteWeight) {
        if (absoluteWeight == 0) return;
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            ProbabilityCalculator pr = stateCalculator[i];

            if (pr instanceof PositionExpectationMaximizer) {
                if (dataObject instanceof GraphDataObject) addCombinedPosteriorAndExpMax(i, absoluteWeight, relativeWeight, modeLabels[0]);
                else {
                    // The position range stops before getLength(), unlike expMaxAdd, which
                    // includes the final row.
                    for (int j = 0, cl = dataObject.getLength(); j < cl; j++) {
                        double p = getTotalBeforeStateProbability(j, i) / absoluteWeight;
                        if (p != 0) ((PositionExpectationMaximizer)pr).addPosteriorLabeling(j, p * relativeWeight);
                    }
                }
                
            } 
            else if (pr instanceof OverallExpectationMaximizer) ((OverallExpectationMaximizer)pr).addPosteriorLabeling(relativeWeight, absoluteWeight);
        }
    }
    
    /**
     * Requires the chosen state's calculator to be a SimpleGraphCalculator and the data object to
     * be a GraphDataObject; both casts fail otherwise.
     */
    public void addCombinedPosteriorAndExpMax(int indexOfModelToAddTo, double absoluteWeight, double relativeWeight, String mode) {
        ProbabilityCalculator pr = stateCalculator[indexOfModelToAddTo];
        ProbabilityProvider prob = ((SimpleGraphCalculator)pr).getProbabilityProvider();
        
        SequenceGraph sg = ((GraphDataObject)dataObject).getGraph();
        
        for (int j = 0; j < dataObject.getLength(); j++) {
            if (prob.getLength() > 0) {
                // For each position, gathers the paths ending there whose length matches the
                // state's provider length and that use at most one red edge, then credits the blue
                // edge ids of each path with its posterior.
                SequenceGraphPath[] ps = sg.getIncomingPathsIncludingAtMostOneRedEdge(j, prob.getLength());
                for (int k = 0; k < ps.length; k++) {
                    int[] ei = getBluePathEdges(ps[k]);
                    double p = getSubPathProbability(indexOfModelToAddTo, absoluteWeight, ps[k]);
                    if (p != 0) {
                        if (mode == modeLabels[0]) ((PositionExpectationMaximizer)pr).addPosteriorLabeling(ei, p * relativeWeight);
                        if (mode == modeLabels[1]) ((PositionExpectationMaximizer)pr).expMaxAdd(ei, p * relativeWeight);
                    }
                }
            }
        }
    }
    
    /**
     * Posterior of one sub-path under a state: the path's own probability, the provider's
     * probability on its blue edges, forward entry at the start node and backward entry at the end
     * node, divided by absoluteWeight. Node ids serve as position indices into the pass arrays.
     */
    public double getSubPathProbability(int indexOfModelToUse, double absoluteWeight, SequenceGraphPath p) {
        ProbabilityCalculator pr = stateCalculator[indexOfModelToUse];
        ProbabilityProvider prob = ((SimpleGraphCalculator)pr).getProbabilityProvider();
        int[] ei = getBluePathEdges(p);
        return p.getProbability() * prob.calculateProbability(ei) 
            * forwardAfterTransitions[p.getStart().getId()][indexOfModelToUse] * backwardAfterTransitions[p.getEnd().getId()][indexOfModelToUse] 
            / absoluteWeight; 
    }
    
    @Override
    public void addEdgeCounts(double absoluteWeight) {
        if (!(dataObject instanceof GraphDataObject)) return;
        GraphDataObject dataObject = (GraphDataObject)this.dataObject;
        SequenceGraph g = dataObject.getGraph();
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            
            if (stateCalculator[i] instanceof SimpleGraphCalculator) {
                ProbabilityProvider prob = ((SimpleGraphCalculator)stateCalculator[i]).getProbabilityProvider();
            
                if (prob.getLength() > 0) {
                    // Iterates every graph node rather than getLength() positions, and passes each
                    // path's posterior, including zero, to the data object.
                    for (int j = 0; j < dataObject.getGraph().getNodeCount(); j++) {
                        SequenceGraphPath[] ps = g.getIncomingPathsIncludingAtMostOneRedEdge(j, prob.getLength());
                        for (int k = 0; k < ps.length; k++) {
                            double p = getSubPathProbability(i, absoluteWeight, ps[k]);
                            dataObject.addEdgeCount(p, ps[k]);
                        }    
                    }
                }
            }
            
            else if (stateCalculator[i] instanceof OverallExpectationMaximizer) ((OverallExpectationMaximizer)stateCalculator[i]).addEdgeCounts(absoluteWeight);
        }
    }
    
    /**
     * Collects the ids of the path's blue edges in path order.
     */
    private int[] getBluePathEdges(SequenceGraphPath p) {
        SequenceGraphEdgeBlue[] bes = p.getBlueEdges();
        int[] ei = new int[bes.length];
        for (int k = 0; k < bes.length; k++) ei[k] = bes[k].getId();
        return ei;
    }
    
    @Override
    public void setMultiplier(double multiplier) {
        super.setMultiplier(multiplier);
        for (int i = 0, c = hmm.getStateCount(); i < c; i++) {
            stateCalculator[i].setMultiplier(multiplier);
        }
    }
}
