/*
 * A hidden Markov model: an array of states, an array of transitions, and the indices of the start
 * and end states. The constructor attaches each transition to the outgoing list of its source
 * state. Transitions can be looked up by object identity through a lazily built index map. The
 * text form nests each state's model one indentation level deeper, and serialization goes through
 * a value object that holds the name, the arrays and the start and end indices.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NewHmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmValue;

import java.io.ObjectStreamException;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A hidden Markov model whose states each carry a model description, so an HMM can itself be the
 * model of a state of another HMM.
 */
public class NewHmm extends AbstractModelDescription implements HmmIF, Replaceable {

    private static final long serialVersionUID = 3260736389514328714L;

    private NewHmmState[] states;
    private HmmTransition[] transitions;
    private int startState;
    private int endState;
    /**
     * Maps each transition object to its array index. It is built on the first lookup and set to
     * null whenever the transitions are rewired or restored, so it can never point at an old
     * array.
     */
    private transient Map<HmmTransition, Integer> transitionIndex;

    public NewHmm() {
    }

    /**
     * The arrays are kept by reference, not copied. Every transition's source index must be a
     * valid index into states, or connectTransitions throws ArrayIndexOutOfBoundsException.
     */
    public NewHmm(NewHmmState[] states, HmmTransition[] transitions, int startState, int endState) {
        this.states = states;
        this.transitions = transitions;
        this.startState = startState;
        this.endState = endState;
        connectTransitions();
    }

    /**
     * Outgoing lists are cleared before they are refilled, so calling this again does not attach a
     * transition twice. Each transition is added in array order to its source state only.
     */
    private void connectTransitions() {
        for (int i = 0; i < states.length; ++i) {
            states[i].removeAllOutgoingTransitions();
        }
        for (int i = 0; i < transitions.length; ++i) {
            states[transitions[i].getSrcState()].addOutgoingTransition(transitions[i]);
        }
        transitionIndex = null;
    }

    public int getStateCount() {
        return states.length;
    }

    public NewHmmState getState(int index) {
        return states[index];
    }

    public int getTransitionCount() {
        return transitions.length;
    }

    public HmmTransition getTransition(int index) {
        return transitions[index];
    }

    /**
     * Lookup compares references, not values, so a different HmmTransition with the same endpoints
     * and probability gives -1. If the same object sits at two array indices, the later index is
     * returned, because each put overwrites the one before.
     */
    public int getTransitionIndex(HmmTransition transition) {
        if (transitionIndex == null) {
            transitionIndex = new IdentityHashMap<HmmTransition, Integer>();
            for (int i = 0; i < transitions.length; ++i) {
                transitionIndex.put(transitions[i], Integer.valueOf(i));
            }
        }
        Integer index = transitionIndex.get(transition);
        return index == null ? -1 : index.intValue();
    }

    public int getStartState() {
        return startState;
    }

    public int getEndState() {
        return endState;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new NewHmmCalculator(this, dataObject);
    }

    public String getClassKey() {
        return "new_hmm";
    }

    /**
     * Each indentation level adds two spaces. For example, at level 1 the header and the
     * transition lines start with two spaces, while each state's model is printed at level 2.
     */
    public String toString(int indentation) {
        StringBuffer sb = new StringBuffer();
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < indentation; ++i) {
            indent.append("  ");
        }
        sb.append(indent).append("Hmm ").append(getName()).append('\n');
        for (int i = 0; i < states.length; ++i) {
            sb.append(indent).append("State ").append(i).append(":\n");
            sb.append(states[i].getModel().toString(indentation + 1));
        }
        for (int i = 0; i < transitions.length; ++i) {
            sb.append(indent).append(transitions[i]).append('\n');
        }
        return sb.toString();
    }

    /**
     * The value shares this model's arrays instead of copying them, so its states and transitions
     * are serialized through their own writeReplace where they have one.
     */
    public Object writeReplace() throws ObjectStreamException {
        NewHmmValue value = new NewHmmValue();
        value.name = getName();
        value.states = states;
        value.transitions = transitions;
        value.startState = startState;
        value.endState = endState;
        return value;
    }

    /**
     * Rebuilds typed arrays by casting each stored element, so an element of the wrong type throws
     * ClassCastException. The index cache is dropped so the next lookup rebuilds it from the new
     * array.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        NewHmmValue value = (NewHmmValue) state;
        setName(value.name);
        states = new NewHmmState[value.states.length];
        for (int i = 0; i < states.length; ++i) {
            states[i] = (NewHmmState) value.states[i];
        }
        transitions = new HmmTransition[value.transitions.length];
        for (int i = 0; i < transitions.length; ++i) {
            transitions[i] = (HmmTransition) value.transitions[i];
        }
        startState = value.startState;
        endState = value.endState;
        transitionIndex = null;
    }
}
