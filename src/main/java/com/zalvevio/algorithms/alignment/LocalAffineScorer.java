/*
 * Computes one grid column for local affine-gap scoring from the previous column, with every value
 * floored at 0 so an alignment can start at any cell. Slot 2 holds the horizontal gap, slot 0
 * holds the best of the diagonal match and the gaps, and slot 1 holds the vertical gap within the
 * column. Slot 1 is filled only after some cell in the column first scores above -openScore.
 */
package com.zalvevio.algorithms.alignment;

public class LocalAffineScorer extends ParameterEvaluator {

    public LocalAffineScorer(ProfileSource pp, int firstRowIndent, int secondRowIndent) {
        super(pp, firstRowIndent, secondRowIndent);
    }

    @Override
    protected void computeForwardRow2(int i1, int i2, final int j, final int[][] Sj_1, final int[][] Sj) {
        final int guard = FlowGuard.guard;
        // The top row of the range is zeroed as the column's starting boundary.
        Sj[i1][0] = 0;
        Sj[i1][1] = 0;
        Sj[i1][2] = 0;
        boolean gap = false;

        for (int i3 = i1 + 1; i3 <= i2; ++i3) {
            final int[] Sj_3 = Sj[i3];
            // t starts at 0, so no slot goes negative.
            int t = 0;
            int u = Sj_1[i3][0] + openScore;
            if (guard == 0) {
                if (u > t) {
                    t = u;
                }
                u = Sj_1[i3][2] + extendScore;
            }
            if (guard == 0) {
                if (u > t) {
                    t = u;
                }
                Sj_3[2] = t;
                t = 0;
                // Grid indices are one past element indices, so cell (i3, j) scores elements i3 -
                // 1 and j - 1.
                u = Sj_1[i3 - 1][0] + this.scorer.score(i3 - 1, j - 1);
            }
            if (guard == 0) {
                if (u > t) {
                    t = u;
                }
                u = Sj_3[2];
            }
            if (u > t) {
                t = u;
            }
            Sj_3[0] = t;
            if (guard == 0) {
                // Once enabled, vertical gaps stay tracked for the rest of this column.
                if (gap) {
                    t = 0;
                    u = Sj[i3 - 1][0] + openScore;
                    if (u > t) {
                        t = u;
                    }
                    u = Sj[i3 - 1][1] + extendScore;
                    if (u > t) {
                        t = u;
                    }
                    Sj_3[1] = t;
                    // A better vertical gap lifts the cell's best score in slot 0.
                    if (Sj_3[1] > Sj_3[0]) {
                        Sj_3[0] = Sj_3[1];
                    }
                } else if (Sj_3[0] > -openScore) {
                    // Vertical gaps are only tracked once a cell scores above the negated gap-open score.
                    gap = true;
                    Sj_3[1] = 0;
                }
            } else {
                Sj_3[1] = 0;
            }
            if (guard != 0) {
                break;
            }
        }
    }
}
