/*
 * Scores a grammar production that emits a fixed run of symbols from one provider at the left edge
 * of a span and a fixed run from a second provider at the right edge, around an inner span.
 * Inside, outside and CYK values are kept in ring buffers indexed by position modulo each
 * provider's run length and by a summed index bounded by the sequence length. Each pass calls its
 * initialize method first, then alternates set calls that store a value with calculate calls that
 * read it back and multiply the edge emission probabilities, or add their logs for CYK.
 * setDataObject must run before initialization because buffer sizes use the sequence length.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

public class LeftAndRightSimpleGrammarCalculator extends SimpleGrammarCalculator {
    /**
     * Three-dimensional ring buffer used only when both providers emit at least one symbol: [left
     * position mod left length][right position mod right length][summed index 0..sequence length].
     */
    private double[][][] leftAndRightLastProbability;
    /**
     * Provider for the symbols emitted on the right edge; the inherited probabilityProvider covers
     * the left edge.
     */
    private ProbabilityProvider probabilityProvider2;

    public LeftAndRightSimpleGrammarCalculator(ProbabilityProvider leftProbability, ProbabilityProvider rightProbability) {
        super(leftProbability);
        probabilityProvider2 = rightProbability;
    }

    @Override
    public void setDataObject(SequentialDataObject sequentialDataObject) {
        super.setDataObject(sequentialDataObject);
        // Both providers are bound to the same sequence, so their position-based probabilities
        // refer to the same data.
        probabilityProvider2.setDataObject(sequentialDataObject);
    }

    @Override
    public void initializeInside(int size, int length) {
        // The extra slot lets the summed index equal the sequence length. When the right provider
        // emits nothing, this returns without allocating; when only the right one emits, a
        // two-dimensional inherited buffer is created with one row per right-provider position
        // class.
        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            leftAndRightLastProbability = new double[probabilityProvider.getLength()][probabilityProvider2.getLength()][dataObject.getLength() + 1];
            return;
        } else if (!(probabilityProvider2.getLength() > 0)) {
            return;
        }
        lastProbability = new double[probabilityProvider2.getLength()][dataObject.getLength() + 1];
    }

    @Override
    public double calculateProbabilityInside(int length, int right) {
        // Returns 0 for spans outside the sequence or too short for both edges: with left length 2
        // and right length 1, length 3 and right 4 fails because 3 + 2 > 4.
        if (length + right > dataObject.getLength()) {
            return 0;
        } else if (length + probabilityProvider.getLength() > right) {
            return 0;
        } else if (right - probabilityProvider2.getLength() < length) {
            return 0;
        }

        // Every modulo sits behind a length check, so a zero-length provider never divides by
        // zero. The left emission is scored at position length and the right emission at right
        // minus the right length.
        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            return
                    leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][length + right] *
                            probabilityProvider.calculateProbability(length) *
                            probabilityProvider2.calculateProbability(right - probabilityProvider2.getLength());
        } else if (probabilityProvider.getLength() > 0) {
            return lastProbability[length % probabilityProvider.getLength()][length + right] * probabilityProvider.calculateProbability(length);
        } else if (probabilityProvider2.getLength() > 0) {
            return lastProbability[right % probabilityProvider2.getLength()][length + right] * probabilityProvider2.calculateProbability(right - probabilityProvider2.getLength());
        }
        return 0;
    }

    @Override
    public void setProbabilityInside(int length, int right, double probability) {
        // The write index is offset from the read index length + right by the right length minus
        // the left length; for left length 2, right length 1, length 3 and right 7 it is 7 + 3 - 2
        // + 1 = 9. Indices outside 0..sequence length are dropped without error.
        int inside = right + length - probabilityProvider.getLength() + probabilityProvider2.getLength();
        if (inside < 0) {
            return;
        } else if (inside > dataObject.getLength()) {
            return;
        }

        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][inside] = probability;
        } else if (probabilityProvider.getLength() > 0) {
            lastProbability[length % probabilityProvider.getLength()][inside] = probability;
        } else if (probabilityProvider2.getLength() > 0) {
            lastProbability[right % probabilityProvider2.getLength()][inside] = probability;
        }
    }

    @Override
    public double calculateProbabilityOutside(int length, int right) {
        // Outside needs the left symbols before position length and the right symbols starting at
        // right to lie inside the sequence, so the emissions are scored at length minus the left
        // length and at right.
        if (length + right > dataObject.getLength()) {
            return 0;
        } else if (length - probabilityProvider.getLength() < 0) {
            return 0;
        } else if (right + probabilityProvider2.getLength() > dataObject.getLength()) {
            return 0;
        }

        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            return
                    leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][length + right] *
                            probabilityProvider.calculateProbability(length - probabilityProvider.getLength()) *
                            probabilityProvider2.calculateProbability(right);
        } else if (probabilityProvider.getLength() > 0) {
            return lastProbability[length % probabilityProvider.getLength()][length + right] * probabilityProvider.calculateProbability(length - probabilityProvider.getLength());
        } else if (probabilityProvider2.getLength() > 0) {
            return lastProbability[right % probabilityProvider2.getLength()][length + right] * probabilityProvider2.calculateProbability(right);
        }
        return 0;
    }

    @Override
    public void setProbabilityOutside(int length, int right, double probability) {
        // Uses the same offset index and buffer choice as setProbabilityInside, so inside and
        // outside values share the same storage slots.
        int inside = right + length - probabilityProvider.getLength() + probabilityProvider2.getLength();
        if (inside < 0) {
            return;
        } else if (inside > dataObject.getLength()) {
            return;
        }

        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][inside] = probability;
        } else if (probabilityProvider.getLength() > 0) {
            lastProbability[length % probabilityProvider.getLength()][inside] = probability;
        } else if (probabilityProvider2.getLength() > 0) {
            lastProbability[right % probabilityProvider2.getLength()][inside] = probability;
        }
    }

    @Override
    public void initializeCYK(int size, int length) {
        // Allocates the same buffers as initializeInside; the CYK pass stores log-probabilities in
        // them.
        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            leftAndRightLastProbability = new double[probabilityProvider.getLength()][probabilityProvider2.getLength()][dataObject.getLength() + 1];
            return;
        } else if (!(probabilityProvider2.getLength() > 0)) {
            return;
        }
        lastProbability = new double[probabilityProvider2.getLength()][dataObject.getLength() + 1];
    }

    @Override
    public double calculateProbabilityCYK(int length, int right) {
        if (length + right > dataObject.getLength()) {
            // Negative infinity is log zero, the counterpart of the 0 the inside pass returns for
            // impossible spans.
            return Double.NEGATIVE_INFINITY;
        } else if (length + probabilityProvider.getLength() > right) {
            return Double.NEGATIVE_INFINITY;
        } else if (right - probabilityProvider2.getLength() < length) {
            return Double.NEGATIVE_INFINITY;
        }

        // Log-space form of the inside product: stored log value plus Math.log of each edge
        // emission, so a zero emission probability yields negative infinity.
        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            return
                    leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][length + right] +
                            Math.log(probabilityProvider.calculateProbability(length)) +
                            Math.log(probabilityProvider2.calculateProbability(right - probabilityProvider2.getLength()));
        } else if (probabilityProvider.getLength() > 0) {
            return lastProbability[length % probabilityProvider.getLength()][length + right] + Math.log(probabilityProvider.calculateProbability(length));
        } else if (probabilityProvider2.getLength() > 0) {
            return lastProbability[right % probabilityProvider2.getLength()][length + right] + Math.log(probabilityProvider2.calculateProbability(right - probabilityProvider2.getLength()));
        }
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public void setProbabilityCYK(int length, int right, double probability) {
        int inside = right + length - probabilityProvider.getLength() + probabilityProvider2.getLength();
        if (inside < 0) {
            return;
        } else if (inside > dataObject.getLength()) {
            return;
        }

        if (probabilityProvider.getLength() > 0 && probabilityProvider2.getLength() > 0) {
            leftAndRightLastProbability[length % probabilityProvider.getLength()][right % probabilityProvider2.getLength()][inside] = probability;
        } else if (probabilityProvider.getLength() > 0) {
            lastProbability[length % probabilityProvider.getLength()][inside] = probability;
        } else if (probabilityProvider2.getLength() > 0) {
            lastProbability[right % probabilityProvider2.getLength()][inside] = probability;
        }
    }

    @Override
    public int[] getBestPath(List path, int start, int length) {
        // Records entry into the left provider's model with the given start and length, inserting
        // at index 0 so entries added later appear earlier in the list.
        path.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, length));
        return getPositions(start, length);
    }

    @Override
    public int[] getPositions(int start, int length) {
        // Inner span after stripping the edges: start moves past the left symbols and length drops
        // by the right count, e.g. left 2, right 1, start 4, length 10 gives {6, 9}.
        return new int[]{start + probabilityProvider.getLength(), length - probabilityProvider2.getLength()};
    }
}
