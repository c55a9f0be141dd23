/*
 * Builds a fresh 20-by-20 SimpleMatrix of whole-number pair scores from -6 to 11, described as the
 * BLOSUM80 matrix, each time getMatrix is called. Rows are filled in order from 0 to 19, and each
 * row from column 0 to 19, so all 400 cells are written explicitly. Every diagonal entry, from 4
 * to 11, is larger than every off-diagonal entry, which is at most 3. When the static
 * SimpleDotPlot.b is true on entry, getMatrix also inverts the static AbstractClcObject.a once
 * before returning.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

/**
 * Encapsulates a proximity matrix for calculating the score of a pair of
 * proteins using the BLOSUM80 Matrix.
 *
 */
public final class Blosum80Matrix {
    /**
     * The class is final and its only constructor is private, so it is never instantiated and is
     * used only through the static getMatrix.
     */
    private Blosum80Matrix(){}
    
    /**
     * Get a SimpleMatrix encoding the BLOSUM80 matrix.
     * <br><br>
     * Note: This is not really a constant object since the caller could edit
     *       this matrix, we are therefore creating it anew each time.
     * @return a SimpleMatrix encoding the BLOSUM80 matrix.
     */
    public static SimpleMatrix getMatrix() {
        // The flag is read once, before the matrix is filled. The toggle at the end therefore
        // depends on its value at entry, not on any change made while the matrix is being built.
        boolean flag = SimpleDotPlot.b;
        // Each call allocates a new matrix and makes 400 setEntry calls. A caller that scores in a
        // loop should fetch the matrix once and reuse it, rather than call getMatrix per lookup.
        SimpleMatrix ret=new SimpleMatrix(20, 20);
        // Entry (r, c) is set by the (r*20 + c + 1)-th call in this sequence. For example, (1, 1)
        // is the 22nd call and receives 9. Keep this order when editing, so that each value stays
        // with its row and column.
        ret.setEntry(0,0,5.00);
        ret.setEntry(0,1,-1.00);
        ret.setEntry(0,2,-2.00);
        ret.setEntry(0,3,-1.00);
        ret.setEntry(0,4,-3.00);
        ret.setEntry(0,5,0.00);
        ret.setEntry(0,6,-2.00);
        ret.setEntry(0,7,-2.00);
        ret.setEntry(0,8,-1.00);
        ret.setEntry(0,9,-2.00);
        ret.setEntry(0,10,-1.00);
        ret.setEntry(0,11,-2.00);
        ret.setEntry(0,12,-1.00);
        ret.setEntry(0,13,-1.00);
        ret.setEntry(0,14,-2.00);
        ret.setEntry(0,15,1.00);
        ret.setEntry(0,16,0.00);
        ret.setEntry(0,17,0.00);
        ret.setEntry(0,18,-3.00);
        ret.setEntry(0,19,-2.00);
        ret.setEntry(1,0,-1.00);
        // Row 1 has the only strongly isolated profile in the upper rows: its diagonal is 9, and
        // all nineteen of its off-diagonal entries are negative, ranging from -1 to -5.
        ret.setEntry(1,1,9.00);
        ret.setEntry(1,2,-4.00);
        ret.setEntry(1,3,-5.00);
        ret.setEntry(1,4,-3.00);
        ret.setEntry(1,5,-4.00);
        ret.setEntry(1,6,-4.00);
        ret.setEntry(1,7,-2.00);
        ret.setEntry(1,8,-4.00);
        ret.setEntry(1,9,-2.00);
        ret.setEntry(1,10,-2.00);
        ret.setEntry(1,11,-3.00);
        ret.setEntry(1,12,-4.00);
        ret.setEntry(1,13,-4.00);
        ret.setEntry(1,14,-4.00);
        ret.setEntry(1,15,-2.00);
        ret.setEntry(1,16,-1.00);
        ret.setEntry(1,17,-1.00);
        ret.setEntry(1,18,-3.00);
        ret.setEntry(1,19,-3.00);
        ret.setEntry(2,0,-2.00);
        ret.setEntry(2,1,-4.00);
        // Entries (2, 3) and (3, 2) are both 1. Pairs like this are written twice, once in each
        // row, so changing one score means editing both cells to keep the lookup independent of
        // argument order.
        ret.setEntry(2,2,6.00);
        ret.setEntry(2,3,1.00);
        ret.setEntry(2,4,-4.00);
        ret.setEntry(2,5,-2.00);
        ret.setEntry(2,6,-2.00);
        ret.setEntry(2,7,-4.00);
        ret.setEntry(2,8,-1.00);
        ret.setEntry(2,9,-5.00);
        ret.setEntry(2,10,-4.00);
        ret.setEntry(2,11,1.00);
        ret.setEntry(2,12,-2.00);
        ret.setEntry(2,13,-1.00);
        ret.setEntry(2,14,-2.00);
        ret.setEntry(2,15,-1.00);
        ret.setEntry(2,16,-1.00);
        ret.setEntry(2,17,-4.00);
        // At -6, this is the lowest value in the table. It is mirrored at (18, 2).
        ret.setEntry(2,18,-6.00);
        ret.setEntry(2,19,-4.00);
        ret.setEntry(3,0,-1.00);
        ret.setEntry(3,1,-5.00);
        ret.setEntry(3,2,1.00);
        ret.setEntry(3,3,6.00);
        ret.setEntry(3,4,-4.00);
        ret.setEntry(3,5,-3.00);
        ret.setEntry(3,6,0.00);
        ret.setEntry(3,7,-4.00);
        ret.setEntry(3,8,1.00);
        ret.setEntry(3,9,-4.00);
        ret.setEntry(3,10,-2.00);
        ret.setEntry(3,11,-1.00);
        ret.setEntry(3,12,-2.00);
        // At 2, (3, 13) is one of the higher off-diagonal scores. It is matched by (13, 3) in row
        // 13.
        ret.setEntry(3,13,2.00);
        ret.setEntry(3,14,-1.00);
        ret.setEntry(3,15,0.00);
        ret.setEntry(3,16,-1.00);
        ret.setEntry(3,17,-3.00);
        ret.setEntry(3,18,-4.00);
        ret.setEntry(3,19,-3.00);
        ret.setEntry(4,0,-3.00);
        ret.setEntry(4,1,-3.00);
        ret.setEntry(4,2,-4.00);
        ret.setEntry(4,3,-4.00);
        ret.setEntry(4,4,6.00);
        ret.setEntry(4,5,-4.00);
        ret.setEntry(4,6,-2.00);
        ret.setEntry(4,7,-1.00);
        ret.setEntry(4,8,-4.00);
        ret.setEntry(4,9,0.00);
        ret.setEntry(4,10,0.00);
        ret.setEntry(4,11,-4.00);
        ret.setEntry(4,12,-4.00);
        ret.setEntry(4,13,-4.00);
        ret.setEntry(4,14,-4.00);
        ret.setEntry(4,15,-3.00);
        ret.setEntry(4,16,-2.00);
        ret.setEntry(4,17,-1.00);
        ret.setEntry(4,18,0.00);
        // At 3, (4, 19) ties for the largest off-diagonal value in the table, together with (7,
        // 17). Both are mirrored at (19, 4) and (17, 7).
        ret.setEntry(4,19,3.00);
        ret.setEntry(5,0,0.00);
        ret.setEntry(5,1,-4.00);
        ret.setEntry(5,2,-2.00);
        ret.setEntry(5,3,-3.00);
        ret.setEntry(5,4,-4.00);
        ret.setEntry(5,5,6.00);
        ret.setEntry(5,6,-3.00);
        ret.setEntry(5,7,-5.00);
        ret.setEntry(5,8,-2.00);
        ret.setEntry(5,9,-4.00);
        ret.setEntry(5,10,-4.00);
        ret.setEntry(5,11,-1.00);
        ret.setEntry(5,12,-3.00);
        ret.setEntry(5,13,-2.00);
        ret.setEntry(5,14,-3.00);
        ret.setEntry(5,15,-1.00);
        ret.setEntry(5,16,-2.00);
        ret.setEntry(5,17,-4.00);
        ret.setEntry(5,18,-4.00);
        ret.setEntry(5,19,-4.00);
        ret.setEntry(6,0,-2.00);
        ret.setEntry(6,1,-4.00);
        ret.setEntry(6,2,-2.00);
        ret.setEntry(6,3,0.00);
        ret.setEntry(6,4,-2.00);
        ret.setEntry(6,5,-3.00);
        ret.setEntry(6,6,8.00);
        ret.setEntry(6,7,-4.00);
        ret.setEntry(6,8,-1.00);
        ret.setEntry(6,9,-3.00);
        ret.setEntry(6,10,-2.00);
        ret.setEntry(6,11,0.00);
        ret.setEntry(6,12,-3.00);
        ret.setEntry(6,13,1.00);
        ret.setEntry(6,14,0.00);
        ret.setEntry(6,15,-1.00);
        ret.setEntry(6,16,-2.00);
        ret.setEntry(6,17,-4.00);
        ret.setEntry(6,18,-3.00);
        ret.setEntry(6,19,2.00);
        ret.setEntry(7,0,-2.00);
        ret.setEntry(7,1,-2.00);
        ret.setEntry(7,2,-4.00);
        ret.setEntry(7,3,-4.00);
        ret.setEntry(7,4,-1.00);
        ret.setEntry(7,5,-5.00);
        ret.setEntry(7,6,-4.00);
        ret.setEntry(7,7,5.00);
        ret.setEntry(7,8,-3.00);
        ret.setEntry(7,9,1.00);
        ret.setEntry(7,10,1.00);
        ret.setEntry(7,11,-4.00);
        ret.setEntry(7,12,-4.00);
        ret.setEntry(7,13,-3.00);
        ret.setEntry(7,14,-3.00);
        ret.setEntry(7,15,-3.00);
        ret.setEntry(7,16,-1.00);
        ret.setEntry(7,17,3.00);
        ret.setEntry(7,18,-3.00);
        ret.setEntry(7,19,-2.00);
        ret.setEntry(8,0,-1.00);
        ret.setEntry(8,1,-4.00);
        ret.setEntry(8,2,-1.00);
        ret.setEntry(8,3,1.00);
        ret.setEntry(8,4,-4.00);
        ret.setEntry(8,5,-2.00);
        ret.setEntry(8,6,-1.00);
        ret.setEntry(8,7,-3.00);
        ret.setEntry(8,8,5.00);
        ret.setEntry(8,9,-3.00);
        ret.setEntry(8,10,-2.00);
        ret.setEntry(8,11,0.00);
        ret.setEntry(8,12,-1.00);
        ret.setEntry(8,13,1.00);
        ret.setEntry(8,14,2.00);
        ret.setEntry(8,15,-1.00);
        ret.setEntry(8,16,-1.00);
        ret.setEntry(8,17,-3.00);
        ret.setEntry(8,18,-4.00);
        ret.setEntry(8,19,-3.00);
        ret.setEntry(9,0,-2.00);
        ret.setEntry(9,1,-2.00);
        ret.setEntry(9,2,-5.00);
        ret.setEntry(9,3,-4.00);
        ret.setEntry(9,4,0.00);
        ret.setEntry(9,5,-4.00);
        ret.setEntry(9,6,-3.00);
        ret.setEntry(9,7,1.00);
        ret.setEntry(9,8,-3.00);
        // A diagonal of 4 is the smallest self-score, shared only with (17, 17). It still exceeds
        // the largest off-diagonal value of 3, so a match always scores above any mismatch.
        ret.setEntry(9,9,4.00);
        ret.setEntry(9,10,2.00);
        ret.setEntry(9,11,-4.00);
        ret.setEntry(9,12,-3.00);
        ret.setEntry(9,13,-3.00);
        ret.setEntry(9,14,-3.00);
        ret.setEntry(9,15,-3.00);
        ret.setEntry(9,16,-2.00);
        ret.setEntry(9,17,1.00);
        ret.setEntry(9,18,-2.00);
        ret.setEntry(9,19,-2.00);
        ret.setEntry(10,0,-1.00);
        ret.setEntry(10,1,-2.00);
        ret.setEntry(10,2,-4.00);
        ret.setEntry(10,3,-2.00);
        ret.setEntry(10,4,0.00);
        ret.setEntry(10,5,-4.00);
        ret.setEntry(10,6,-2.00);
        ret.setEntry(10,7,1.00);
        ret.setEntry(10,8,-2.00);
        ret.setEntry(10,9,2.00);
        ret.setEntry(10,10,6.00);
        ret.setEntry(10,11,-3.00);
        ret.setEntry(10,12,-3.00);
        ret.setEntry(10,13,0.00);
        ret.setEntry(10,14,-2.00);
        ret.setEntry(10,15,-2.00);
        ret.setEntry(10,16,-1.00);
        ret.setEntry(10,17,1.00);
        ret.setEntry(10,18,-2.00);
        ret.setEntry(10,19,-2.00);
        ret.setEntry(11,0,-2.00);
        ret.setEntry(11,1,-3.00);
        ret.setEntry(11,2,1.00);
        ret.setEntry(11,3,-1.00);
        ret.setEntry(11,4,-4.00);
        ret.setEntry(11,5,-1.00);
        ret.setEntry(11,6,0.00);
        ret.setEntry(11,7,-4.00);
        ret.setEntry(11,8,0.00);
        ret.setEntry(11,9,-4.00);
        ret.setEntry(11,10,-3.00);
        ret.setEntry(11,11,6.00);
        ret.setEntry(11,12,-3.00);
        ret.setEntry(11,13,0.00);
        ret.setEntry(11,14,-1.00);
        ret.setEntry(11,15,0.00);
        ret.setEntry(11,16,0.00);
        ret.setEntry(11,17,-4.00);
        ret.setEntry(11,18,-4.00);
        ret.setEntry(11,19,-3.00);
        ret.setEntry(12,0,-1.00);
        ret.setEntry(12,1,-4.00);
        ret.setEntry(12,2,-2.00);
        ret.setEntry(12,3,-2.00);
        ret.setEntry(12,4,-4.00);
        ret.setEntry(12,5,-3.00);
        ret.setEntry(12,6,-3.00);
        ret.setEntry(12,7,-4.00);
        ret.setEntry(12,8,-1.00);
        ret.setEntry(12,9,-3.00);
        ret.setEntry(12,10,-3.00);
        ret.setEntry(12,11,-3.00);
        // Like row 1, row 12 has a diagonal of 8, and every one of its off-diagonal entries is
        // negative.
        ret.setEntry(12,12,8.00);
        ret.setEntry(12,13,-2.00);
        ret.setEntry(12,14,-2.00);
        ret.setEntry(12,15,-1.00);
        ret.setEntry(12,16,-2.00);
        ret.setEntry(12,17,-3.00);
        ret.setEntry(12,18,-5.00);
        ret.setEntry(12,19,-4.00);
        ret.setEntry(13,0,-1.00);
        ret.setEntry(13,1,-4.00);
        ret.setEntry(13,2,-1.00);
        ret.setEntry(13,3,2.00);
        ret.setEntry(13,4,-4.00);
        ret.setEntry(13,5,-2.00);
        ret.setEntry(13,6,1.00);
        ret.setEntry(13,7,-3.00);
        ret.setEntry(13,8,1.00);
        ret.setEntry(13,9,-3.00);
        ret.setEntry(13,10,0.00);
        ret.setEntry(13,11,0.00);
        ret.setEntry(13,12,-2.00);
        ret.setEntry(13,13,6.00);
        ret.setEntry(13,14,1.00);
        ret.setEntry(13,15,0.00);
        ret.setEntry(13,16,-1.00);
        ret.setEntry(13,17,-3.00);
        ret.setEntry(13,18,-3.00);
        ret.setEntry(13,19,-2.00);
        ret.setEntry(14,0,-2.00);
        ret.setEntry(14,1,-4.00);
        ret.setEntry(14,2,-2.00);
        ret.setEntry(14,3,-1.00);
        ret.setEntry(14,4,-4.00);
        ret.setEntry(14,5,-3.00);
        ret.setEntry(14,6,0.00);
        ret.setEntry(14,7,-3.00);
        ret.setEntry(14,8,2.00);
        ret.setEntry(14,9,-3.00);
        ret.setEntry(14,10,-2.00);
        ret.setEntry(14,11,-1.00);
        ret.setEntry(14,12,-2.00);
        ret.setEntry(14,13,1.00);
        ret.setEntry(14,14,6.00);
        ret.setEntry(14,15,-1.00);
        ret.setEntry(14,16,-1.00);
        ret.setEntry(14,17,-3.00);
        ret.setEntry(14,18,-4.00);
        ret.setEntry(14,19,-3.00);
        ret.setEntry(15,0,1.00);
        ret.setEntry(15,1,-2.00);
        ret.setEntry(15,2,-1.00);
        ret.setEntry(15,3,0.00);
        ret.setEntry(15,4,-3.00);
        ret.setEntry(15,5,-1.00);
        ret.setEntry(15,6,-1.00);
        ret.setEntry(15,7,-3.00);
        ret.setEntry(15,8,-1.00);
        ret.setEntry(15,9,-3.00);
        ret.setEntry(15,10,-2.00);
        ret.setEntry(15,11,0.00);
        ret.setEntry(15,12,-1.00);
        ret.setEntry(15,13,0.00);
        ret.setEntry(15,14,-1.00);
        ret.setEntry(15,15,5.00);
        ret.setEntry(15,16,1.00);
        ret.setEntry(15,17,-2.00);
        ret.setEntry(15,18,-4.00);
        ret.setEntry(15,19,-2.00);
        ret.setEntry(16,0,0.00);
        ret.setEntry(16,1,-1.00);
        ret.setEntry(16,2,-1.00);
        ret.setEntry(16,3,-1.00);
        ret.setEntry(16,4,-2.00);
        ret.setEntry(16,5,-2.00);
        ret.setEntry(16,6,-2.00);
        ret.setEntry(16,7,-1.00);
        ret.setEntry(16,8,-1.00);
        ret.setEntry(16,9,-2.00);
        ret.setEntry(16,10,-1.00);
        ret.setEntry(16,11,0.00);
        ret.setEntry(16,12,-2.00);
        ret.setEntry(16,13,-1.00);
        ret.setEntry(16,14,-1.00);
        ret.setEntry(16,15,1.00);
        ret.setEntry(16,16,5.00);
        ret.setEntry(16,17,0.00);
        ret.setEntry(16,18,-4.00);
        ret.setEntry(16,19,-2.00);
        ret.setEntry(17,0,0.00);
        ret.setEntry(17,1,-1.00);
        ret.setEntry(17,2,-4.00);
        ret.setEntry(17,3,-3.00);
        ret.setEntry(17,4,-1.00);
        ret.setEntry(17,5,-4.00);
        ret.setEntry(17,6,-4.00);
        ret.setEntry(17,7,3.00);
        ret.setEntry(17,8,-3.00);
        ret.setEntry(17,9,1.00);
        ret.setEntry(17,10,1.00);
        ret.setEntry(17,11,-4.00);
        ret.setEntry(17,12,-3.00);
        ret.setEntry(17,13,-3.00);
        ret.setEntry(17,14,-3.00);
        ret.setEntry(17,15,-2.00);
        ret.setEntry(17,16,0.00);
        ret.setEntry(17,17,4.00);
        ret.setEntry(17,18,-3.00);
        ret.setEntry(17,19,-2.00);
        ret.setEntry(18,0,-3.00);
        ret.setEntry(18,1,-3.00);
        ret.setEntry(18,2,-6.00);
        ret.setEntry(18,3,-4.00);
        ret.setEntry(18,4,0.00);
        ret.setEntry(18,5,-4.00);
        ret.setEntry(18,6,-3.00);
        ret.setEntry(18,7,-3.00);
        ret.setEntry(18,8,-4.00);
        ret.setEntry(18,9,-2.00);
        ret.setEntry(18,10,-2.00);
        ret.setEntry(18,11,-4.00);
        ret.setEntry(18,12,-5.00);
        ret.setEntry(18,13,-3.00);
        ret.setEntry(18,14,-4.00);
        ret.setEntry(18,15,-4.00);
        ret.setEntry(18,16,-4.00);
        ret.setEntry(18,17,-3.00);
        // At 11, this is the largest value in the table. A single aligned pair here contributes
        // more to a windowed sum than any other pair.
        ret.setEntry(18,18,11.00);
        ret.setEntry(18,19,2.00);
        ret.setEntry(19,0,-2.00);
        ret.setEntry(19,1,-3.00);
        ret.setEntry(19,2,-4.00);
        ret.setEntry(19,3,-3.00);
        ret.setEntry(19,4,3.00);
        ret.setEntry(19,5,-4.00);
        ret.setEntry(19,6,2.00);
        ret.setEntry(19,7,-2.00);
        ret.setEntry(19,8,-3.00);
        ret.setEntry(19,9,-2.00);
        ret.setEntry(19,10,-2.00);
        ret.setEntry(19,11,-3.00);
        ret.setEntry(19,12,-4.00);
        ret.setEntry(19,13,-2.00);
        ret.setEntry(19,14,-3.00);
        ret.setEntry(19,15,-2.00);
        ret.setEntry(19,16,-2.00);
        ret.setEntry(19,17,-2.00);
        ret.setEntry(19,18,2.00);
        // This is the 400th and last assignment, with a diagonal of 7, so no cell is left at the
        // SimpleMatrix default.
        ret.setEntry(19,19,7.00);
        // The returned values never depend on either static. The only effect is that
        // AbstractClcObject.a flips once per call while SimpleDotPlot.b stays true, so two such
        // calls restore its previous value.
        if (flag) {
            AbstractClcObject.a = !AbstractClcObject.a;
        }
        // The matrix is not kept anywhere, so the caller owns it, and edits to it do not reach
        // later calls.
        return ret;
    }
}
