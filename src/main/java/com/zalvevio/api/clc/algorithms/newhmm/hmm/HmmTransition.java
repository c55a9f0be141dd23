/*
 * Holds one edge of an HMM: source and destination state indices, a probability and a lock flag.
 * During expectation maximization, expMaxClear resets a running count, expMaxAdd sums expected
 * counts into it, and getExpMaxCount reads the total. Serialization writes a value object with the
 * endpoints, probability and lock flag but not the count.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.HmmTransitionValue;

import java.io.ObjectStreamException;

/**
 * A transition between two states of an HMM, with its probability and the expected count gathered
 * during expectation maximization.
 */
public class HmmTransition implements Replaceable {

    private static final long serialVersionUID = -5237164009842218351L;

    private int srcState;
    private int dstState;
    private double probability;
    /**
     * Stored with the transition; the flag itself does nothing here and only records the setting.
     */
    private boolean expMaxLocked = false;
    /**
     * Transient and left out of the stored value, so a transition that is restored or new starts
     * with a count of 0 until expMaxClear and expMaxAdd are called.
     */
    private transient double expMaxCount;

    /**
     * Leaves every field at its default so restoreState can fill it in.
     */
    public HmmTransition() {
    }

    public HmmTransition(int srcState, int dstState, double probability) {
        this.srcState = srcState;
        this.dstState = dstState;
        this.probability = probability;
    }

    public int getSrcState() {
        return srcState;
    }

    public int getDstState() {
        return dstState;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public boolean isExpMaxLocked() {
        return expMaxLocked;
    }

    public void setExpMaxLocked(boolean locked) {
        expMaxLocked = locked;
    }

    public void expMaxClear() {
        expMaxCount = 0;
    }

    /**
     * Counts add up across calls, so expMaxClear must come first in each round, or the previous
     * round's counts are kept.
     */
    public void expMaxAdd(double count) {
        expMaxCount += count;
    }

    public double getExpMaxCount() {
        return expMaxCount;
    }

    @Override
    public String toString() {
        // For example, a transition from 0 to 2 with probability 0.5 prints as "0 -> 2 : 0.5".
        return srcState + " -> " + dstState + " : " + probability;
    }

    /**
     * Java serialization writes this value in place of the transition, which is why the count is
     * lost.
     */
    public Object writeReplace() throws ObjectStreamException {
        HmmTransitionValue value = new HmmTransitionValue();
        value.srcState = srcState;
        value.dstState = dstState;
        value.probability = probability;
        value.expMaxLocked = expMaxLocked;
        return value;
    }

    /**
     * The cast fails with ClassCastException if the state is not the value type written by
     * writeReplace.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        HmmTransitionValue value = (HmmTransitionValue) state;
        srcState = value.srcState;
        dstState = value.dstState;
        probability = value.probability;
        expMaxLocked = value.expMaxLocked;
    }
}
