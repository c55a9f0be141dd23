package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * One CYK traceback entry: how the best parse of a non-terminal over a sub sequence was reached.
 * Either a bifurcation at a mid position into two non-terminals, or an emission by a calculator
 * followed by a further non-terminal (-1 for none).
 */
public class TracebackFunction {

    private final int startPosition;
    private final int midPosition;
    private final int endPosition;
    /**
     * Set to -1 when the emission has no further non-terminal.
     */
    private final int dstNonTerminal;
    /**
     * Set only for a bifurcation; it is -1 otherwise.
     */
    private final int dstNonTerminal2;
    /**
     * Holds the calculator of the emission, kept as given.
     */
    private final ProbabilityCalculator calc;

    public TracebackFunction(int startPosition, int endPosition, int dstNonTerminal, ProbabilityCalculator calc) {
        // An emission entry, with mid position and second non-terminal both set to -1.
        this(startPosition, -1, endPosition, dstNonTerminal, -1, calc);
    }

    public TracebackFunction(int startPosition, int midPosition, int endPosition, int dstNonTerminal, int dstNonTerminal2, ProbabilityCalculator calc) {
        this.startPosition = startPosition;
        this.midPosition = midPosition;
        this.endPosition = endPosition;
        this.dstNonTerminal = dstNonTerminal;
        this.dstNonTerminal2 = dstNonTerminal2;
        this.calc = calc;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getMidPosition() {
        return midPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }

    public int getDstNonTerminal2() {
        return dstNonTerminal2;
    }

    public ProbabilityCalculator getCalc() {
        return calc;
    }
}
