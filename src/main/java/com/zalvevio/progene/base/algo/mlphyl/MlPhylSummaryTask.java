/*
 * Runs as a Callable that adds one history entry to the analysis document, recording a fitted
 * tree's log-likelihood. Substitution models 1 and 2 also get a rate ratio taken from the last
 * propagator. A second log-likelihood is added when gamma rate variation is estimated. The
 * constructor only stores its arguments, and call reads them once through the owning analysis.
 */
package com.zalvevio.progene.base.algo.mlphyl;

import com.zalvevio.algorithms.tree.EigenSubstitutionModel;
import com.zalvevio.algorithms.tree.TreeLikelihood;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.concurrent.Callable;

class MlPhylSummaryTask implements Callable<Object> {
    final TreeLikelihood calc;

    final int substitutionModel;

    final double[] equiFreq;

    final EigenSubstitutionModel[] propagators;

    final MlPhylParameters parameters;

    final MlPhylAnalysis outer;

    MlPhylSummaryTask(MlPhylAnalysis outer, TreeLikelihood calc, int substitutionModel, double[] equiFreq,
            EigenSubstitutionModel[] propagators, MlPhylParameters parameters) {
        this.outer = outer;
        this.calc = calc;
        this.substitutionModel = substitutionModel;
        this.equiFreq = equiFreq;
        this.propagators = propagators;
        this.parameters = parameters;

    }

    /**
     * The entry is built and added between startNoUndoBlock and endNoUndoBlock, so the addition to
     * the document falls inside that block. Always returns null.
     */
    public Object call() throws Exception {
        outer.document.startNoUndoBlock();
        HistoryEntry entry = outer.createHistoryEntry();
        StringBuffer comment = new StringBuffer();
        comment.append(labels[1] + outer.formatNumericalValue(calc.getLogLikelihood()));
        // The ratio is entry (0,2) of the last rate matrix divided by equiFreq[2]; for example,
        // 0.6 / 0.3 gives 2.0. A zero frequency yields 0 instead of an infinite or NaN value.
        if (substitutionModel == 1 || substitutionModel == 2) {
            comment.append(labels[0]
                    + outer.formatNumericalValue((equiFreq[2] == 0.0) ? 0d
                            : propagators[propagators.length - 1].rateMatrix.getEntry(0, 2) / equiFreq[2]));
        }
        // Both flags must be set.
        if (parameters.isIncludeRateVariation()) {
            if (parameters.isEstimateGamma()) {
                comment.append(labels[2] + outer.formatNumericalValue(calc.getLogLikelihood2()));
            }
        }
        entry.setComment(comment.toString());
        outer.document.addHistory(entry);
        outer.document.endNoUndoBlock();
        return null;
    }

    /**
     * Index 1 precedes the log-likelihood, 0 the ratio and 2 the second log-likelihood.
     */
    private static final String[] labels;
    static {
        labels = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with masks 37, 119, 6, 108 and 1, chosen by index mod 5, so index 7 uses
     * 6. Applying it twice restores the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
