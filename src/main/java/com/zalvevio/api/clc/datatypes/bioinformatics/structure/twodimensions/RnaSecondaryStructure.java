/*
 * Holds an RNA sequence, its bracket string and its energy, and turns the brackets into a list of
 * base pairs. The constructor and getBasePairs rely on the two strings being the same length,
 * since each bracket position is read against the residue at the same index. writeReplace and
 * restoreState move the same three fields to and from a value object, so both must change
 * together.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.RnaSecondaryStructureValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A secondary structure in bracket notation: a residue string and, position by position, '(' and
 * ')' for paired residues and '.' for unpaired ones; with its free energy (in 0.1 kcal/mol).
 */
public class RnaSecondaryStructure implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String sequence;
    private String brackets;
    private int energy;

    public RnaSecondaryStructure() {
    }

    /**
     * A null sequence or bracket string throws NullPointerException at the length check; unequal
     * lengths are refused so that getBasePairs can index the sequence at any bracket position.
     */
    public RnaSecondaryStructure(String sequence, String brackets, int energy) {
        if (sequence.length() != brackets.length()) {
            throw new IllegalArgumentException("Sequence and brackets differ in length");
        }
        this.sequence = sequence;
        this.brackets = brackets;
        this.energy = energy;
    }

    public String getSequence() {
        return sequence;
    }

    public String getBrackets() {
        return brackets;
    }

    public int getEnergy() {
        return energy;
    }

    /**
     * @return the base pairs of the bracket string, ordered by their first position
     */
    public List<BasePair> getBasePairs() {
        // Each '(' index is pushed, and each ')' pops the most recent open index, so nested pairs
        // match correctly. A ')' with an empty stack makes pop throw EmptyStackException, and a
        // '(' left unclosed gives no pair.
        List<BasePair> pairs = new ArrayList<BasePair>();
        Stack<Integer> open = new Stack<Integer>();
        for (int i = 0; i < brackets.length(); i++) {
            char c = brackets.charAt(i);
            if (c == '(') {
                open.push(Integer.valueOf(i));
            } else if (c == ')') {
                int j = open.pop().intValue();
                pairs.add(new BasePair(j, i, sequence.charAt(j), sequence.charAt(i)));
            }
        }
        // Pairs are added in order of their closing position: "((.))" gives (1,3) and then (0,4).
        // Sorting with BasePair's natural order is therefore needed to produce the promised
        // ordering.
        java.util.Collections.sort(pairs);
        return pairs;
    }

    public Object writeReplace() throws ObjectStreamException {
        RnaSecondaryStructureValue value = new RnaSecondaryStructureValue();
        value.sequence = sequence;
        value.brackets = brackets;
        value.energy = energy;
        return value;
    }

    /**
     * The state is cast, so any object other than an RnaSecondaryStructureValue throws
     * ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        RnaSecondaryStructureValue value = (RnaSecondaryStructureValue) state;
        sequence = value.sequence;
        brackets = value.brackets;
        energy = value.energy;
    }
}
