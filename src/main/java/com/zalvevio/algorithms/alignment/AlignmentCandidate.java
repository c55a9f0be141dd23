/*
 * Alignment result holder: stores an alignment and trace, reports a score, rebuilds alignments
 * from trace matrices.
 */
package com.zalvevio.algorithms.alignment;

public interface AlignmentCandidate {

    public void setAlignment(Object alignment);
    public void setTrace(Object trace);

    public int getScore();
    public Object getAlignment();
    public int[][] getTrace();
    public Object fromTrace(int [][] trace);
}
