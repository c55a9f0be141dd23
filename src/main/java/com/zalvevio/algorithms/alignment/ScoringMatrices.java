/*
 * Supplies fixed scoring tables for comparing pairs of sequence symbols by index, each built on
 * first request and then cached in a private static field. Every getter follows the same path. It
 * returns the cached table if one exists. Otherwise it fills a new table cell by cell, but only
 * while the public static state field is 0, and returns the field, which stays null when state is
 * nonzero. Two tables are plain int arrays (5x5 and 21x21), and four are SimpleMatrix objects: two
 * fixed 4x4 and 20x20 tables and two uniform tables whose rows sum to zero. Nothing here clears a
 * cache, so once a table exists, later changes to state no longer affect what its getter returns.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * All the scoring matrices kept in one place.
 * <p> A set of static scoring matrices used for alignment
 *
 *
 * <UL>
 * <LI>{@link #getNucleotideScores()} - Integer score matrix for nucleotide sequence pairs (5x5).</LI><BR>
 * <LI>{@link #getNucleotideMatrix()} - Score matrix for nucleotide sequence pairs (4x4).</LI><BR>
 *
 * <LI>{@link #getProteinScores()} - Integer score matrix for protein sequence pairs (21x21).</LI><BR>
 *
 * <LI>{@link #getProteinMatrix()} - Score matrix for protein sequence pairs (20x20).</LI><BR>
 *
 * <LI>{@link #getUniformProteinMatrix()} - Uniform matrix for protein sequence pairs.
 * </LI><BR>
 *
 * <LI>{@link #getUniformNucleotideMatrix()} - Uniform matrix for nucleotide sequence pairs.
 * </LI><BR>
 *
 * <LI>{@link #state} controls the getters: only while it is 0 are missing matrices built.
 * </UL>
 *
 *
 * <p>Note that the matrices are actually PREPARED by the getter functions,
 * i.e. until the respective getters are called the matrices are null.
 */
public class ScoringMatrices {

    /**
     * Cache for getProteinMatrix. It is null until that getter runs with state at 0, and from then
     * on it holds one 20x20 instance handed to every caller, so a setEntry call on the returned
     * matrix changes what all later callers see.
     */
    private static Matrix proteinMatrix = null;
    /**
     * Cache for getNucleotideMatrix. It stays null while state is nonzero, and once built it holds
     * a single 4x4 instance shared by all callers.
     */
    private static Matrix nucleotideMatrix = null;
    /**
     * Cache for getUniformProteinMatrix. It is 20x20 once built and shared in the same way as the
     * other caches.
     */
    private static Matrix uniformProteinMatrix = null;
    /**
     * Cache for getUniformNucleotideMatrix. It is 4x4 once built and is never reset by this class.
     */
    private static Matrix uniformNucleotideMatrix = null;

    /**
     * Cache for getProteinScores (21x21). The getter returns this array itself rather than a copy,
     * so writing into a returned row alters the table for every later call.
     */
    private static int[][] proteinScores = null;
    /**
     * Cache for getNucleotideScores (5x5). Like the protein array, it is returned directly, so
     * callers share and can modify the same rows.
     */
    private static int[][] nucleotideScores = null;

    // Getters only build missing matrices while this is 0.
    public static int state;

  /**
   * Returns the integer score matrix for nucleotide sequence pairs.
   *
   * @return the shared nucleotide score matrix
   */
  public static int[][] getNucleotideScores() {

    // The cache is tested before state, so a table built earlier is still returned after state has
    // been set to a nonzero value.
    if (nucleotideScores != null) {
      return nucleotideScores;
    }
    // When state is nonzero and nothing is cached, the whole fill is skipped and the method falls
    // through to return null. Callers must therefore either ensure state is 0 on the first call or
    // handle a null result.
    if (state == 0) {
      // Five indices: 0 to 3 carry the scores, and index 4 is zero in its whole row and column. As
      // a result, pairing index 4 with any index, including itself, adds nothing to a total.
      nucleotideScores = new int[5][5];
      // The table mirrors across the diagonal. Equal indices score 20, the pairs 0-1, 0-3, 1-2 and
      // 2-3 score -20, and the pairs 0-2 and 1-3 score 0. The 0 cells fall exactly where
      // getNucleotideMatrix places 0.1.
      nucleotideScores[0][0] = 20;
      nucleotideScores[0][1] = -20;
      nucleotideScores[0][2] = 0;
      nucleotideScores[0][3] = -20;
      // The last column of each row is 0, which keeps index 4 neutral when it appears as the
      // second member of a pair.
      nucleotideScores[0][4] = 0;
      nucleotideScores[1][0] = -20;
      nucleotideScores[1][1] = 20;
      nucleotideScores[1][2] = -20;
      nucleotideScores[1][3] = 0;
      nucleotideScores[1][4] = 0;
      nucleotideScores[2][0] = 0;
      nucleotideScores[2][1] = -20;
      nucleotideScores[2][2] = 20;
      nucleotideScores[2][3] = -20;
      nucleotideScores[2][4] = 0;
      nucleotideScores[3][0] = -20;
      nucleotideScores[3][1] = 0;
      nucleotideScores[3][2] = -20;
      nucleotideScores[3][3] = 20;
      nucleotideScores[3][4] = 0;
      // Row 4 is all zeros, including [4][4]. So two index-4 symbols score 0, unlike the 20 that
      // every other diagonal cell gives.
      nucleotideScores[4][0] = 0;
      nucleotideScores[4][1] = 0;
      nucleotideScores[4][2] = 0;
      nucleotideScores[4][3] = 0;
      nucleotideScores[4][4] = 0;
    }
    // Returns the cached or newly filled array, or null if state blocked the fill and no cache
    // existed.
    return nucleotideScores;
  }

  /**
   * Returns the score matrix for nucleotide sequence pairs.
   * @return the shared nucleotide score matrix
   */
  public static Matrix getNucleotideMatrix() {

    // A previously built matrix wins regardless of state, the same rule used by the integer
    // getters.
    if (nucleotideMatrix != null) {
      return nucleotideMatrix;
    }
    // Returns null without allocating when state is nonzero and the cache is empty.
    if (state == 0) {
      // Only four indices are used here, so index 4, which is valid in getNucleotideScores, lies
      // outside this matrix. Code that switches between the two tables has to keep its indices in
      // the range 0 to 3.
      nucleotideMatrix = new SimpleMatrix(4, 4);
      // Same layout as the integer table with different weights: 3.6 where it has 20, -2.5 where
      // it has -20, and 0.1 where it has 0. This is not a constant scaling, because 3.6/20 is 0.18
      // while -2.5/-20 is 0.125. Each row sums to 3.6 - 2.5 + 0.1 - 2.5 = -1.3.
      nucleotideMatrix.setEntry(0, 0, 3.6);
      // Off-diagonal cells are written in both orders, for example [0][1] here and [1][0] further
      // down, both -2.5. A lookup therefore gives the same value whichever member of the pair
      // comes first.
      nucleotideMatrix.setEntry(0, 1, -2.5);
      // 0.1 at [0][2], repeated at [2][0], [1][3] and [3][1]. This is the only small positive
      // off-diagonal weight in this matrix.
      nucleotideMatrix.setEntry(0, 2, 0.1);
      nucleotideMatrix.setEntry(0, 3, -2.5);
      nucleotideMatrix.setEntry(1,0, -2.5);
      nucleotideMatrix.setEntry(1, 1, 3.6);
      nucleotideMatrix.setEntry(1, 2, -2.5);
      nucleotideMatrix.setEntry(1, 3, 0.1);
      nucleotideMatrix.setEntry(2, 0, 0.1);
      nucleotideMatrix.setEntry(2, 1, -2.5);
      nucleotideMatrix.setEntry(2, 2, 3.6);
      nucleotideMatrix.setEntry(2, 3, -2.5);
      nucleotideMatrix.setEntry(3, 0, -2.5);
      nucleotideMatrix.setEntry(3, 1, 0.1);
      nucleotideMatrix.setEntry(3, 2, -2.5);
      nucleotideMatrix.setEntry(3, 3, 3.6);
    }
    // Returns the shared 4x4 matrix, or null if it was never built because state was nonzero.
    return nucleotideMatrix;
  }


  /**
   * Builds and caches the 21x21 integer protein table on the first call made while state is 0.
   * Otherwise it returns the existing cache, or null when there is none and state is nonzero.
   */
  public static int[][] getProteinScores() {

    // A cache hit returns the same array object every time and skips the state test entirely.
    if (proteinScores != null) {
      return proteinScores;
    }

    // With state nonzero and no cache, none of the 441 assignments run and null is returned.
    if (state == 0) {
      // 21 indices. The last one, 20, is zero in its own row and in the final column of every
      // other row, so it scores 0 against any index, itself included. getProteinMatrix has no such
      // index.
      proteinScores = new int[21][21];
      // Diagonal cells range from 4 (indices 0, 11 and 15) to 34 (index 18). Off-diagonal cells
      // range from -16 to 14. The diagonal is not always a strict row maximum: row 11 scores 4 at
      // columns 2, 6 and 11.
      proteinScores[0][0] = 4;
      proteinScores[0][1] = -4;
      proteinScores[0][2] = 0;
      proteinScores[0][3] = 0;
      proteinScores[0][4] = -8;
      proteinScores[0][5] = 2;
      proteinScores[0][6] = -2;
      proteinScores[0][7] = -2;
      proteinScores[0][8] = -2;
      proteinScores[0][9] = -4;
      proteinScores[0][10] = -2;
      proteinScores[0][11] = 0;
      proteinScores[0][12] = 2;
      proteinScores[0][13] = 0;
      proteinScores[0][14] = -4;
      proteinScores[0][15] = 2;
      proteinScores[0][16] = 2;
      proteinScores[0][17] = 0;
      proteinScores[0][18] = -12;
      proteinScores[0][19] = -6;
      proteinScores[0][20] = 0;
      proteinScores[1][0] = -4;
      // The 24 here is the second-largest diagonal value, below only the 34 at [18][18].
      proteinScores[1][1] = 24;
      proteinScores[1][2] = -10;
      proteinScores[1][3] = -10;
      proteinScores[1][4] = -8;
      proteinScores[1][5] = -6;
      proteinScores[1][6] = -6;
      proteinScores[1][7] = -4;
      proteinScores[1][8] = -10;
      proteinScores[1][9] = -12;
      proteinScores[1][10] = -10;
      proteinScores[1][11] = -8;
      proteinScores[1][12] = -6;
      proteinScores[1][13] = -10;
      proteinScores[1][14] = -8;
      proteinScores[1][15] = 0;
      proteinScores[1][16] = -4;
      proteinScores[1][17] = -4;
      proteinScores[1][18] = -16;
      proteinScores[1][19] = 0;
      proteinScores[1][20] = 0;
      proteinScores[2][0] = 0;
      proteinScores[2][1] = -10;
      proteinScores[2][2] = 8;
      proteinScores[2][3] = 6;
      proteinScores[2][4] = -12;
      proteinScores[2][5] = 2;
      proteinScores[2][6] = 2;
      proteinScores[2][7] = -4;
      proteinScores[2][8] = 0;
      proteinScores[2][9] = -8;
      proteinScores[2][10] = -6;
      proteinScores[2][11] = 4;
      proteinScores[2][12] = -2;
      proteinScores[2][13] = 4;
      proteinScores[2][14] = -2;
      proteinScores[2][15] = 0;
      proteinScores[2][16] = 0;
      proteinScores[2][17] = -4;
      proteinScores[2][18] = -14;
      proteinScores[2][19] = -8;
      proteinScores[2][20] = 0;
      proteinScores[3][0] = 0;
      proteinScores[3][1] = -10;
      proteinScores[3][2] = 6;
      proteinScores[3][3] = 8;
      proteinScores[3][4] = -10;
      proteinScores[3][5] = 0;
      proteinScores[3][6] = 2;
      proteinScores[3][7] = -4;
      proteinScores[3][8] = 0;
      proteinScores[3][9] = -6;
      proteinScores[3][10] = -4;
      proteinScores[3][11] = 2;
      proteinScores[3][12] = -2;
      proteinScores[3][13] = 4;
      proteinScores[3][14] = -2;
      proteinScores[3][15] = 0;
      proteinScores[3][16] = 0;
      proteinScores[3][17] = -4;
      proteinScores[3][18] = -14;
      proteinScores[3][19] = -8;
      proteinScores[3][20] = 0;
      proteinScores[4][0] = -8;
      proteinScores[4][1] = -8;
      proteinScores[4][2] = -12;
      proteinScores[4][3] = -10;
      proteinScores[4][4] = 18;
      proteinScores[4][5] = -10;
      proteinScores[4][6] = -4;
      proteinScores[4][7] = 2;
      proteinScores[4][8] = -10;
      proteinScores[4][9] = 4;
      proteinScores[4][10] = 0;
      proteinScores[4][11] = -8;
      proteinScores[4][12] = -10;
      proteinScores[4][13] = -10;
      proteinScores[4][14] = -8;
      proteinScores[4][15] = -6;
      proteinScores[4][16] = -6;
      proteinScores[4][17] = -2;
      proteinScores[4][18] = 0;
      // The 14 at [4][19] is the highest off-diagonal score in the table, and the same value
      // appears at [19][4].
      proteinScores[4][19] = 14;
      proteinScores[4][20] = 0;
      proteinScores[5][0] = 2;
      proteinScores[5][1] = -6;
      proteinScores[5][2] = 2;
      proteinScores[5][3] = 0;
      proteinScores[5][4] = -10;
      proteinScores[5][5] = 10;
      proteinScores[5][6] = -4;
      proteinScores[5][7] = -6;
      proteinScores[5][8] = -4;
      proteinScores[5][9] = -8;
      proteinScores[5][10] = -6;
      proteinScores[5][11] = 0;
      proteinScores[5][12] = -2;
      proteinScores[5][13] = -2;
      proteinScores[5][14] = -6;
      proteinScores[5][15] = 2;
      proteinScores[5][16] = 0;
      proteinScores[5][17] = -2;
      proteinScores[5][18] = -14;
      proteinScores[5][19] = -10;
      proteinScores[5][20] = 0;
      proteinScores[6][0] = -2;
      proteinScores[6][1] = -6;
      proteinScores[6][2] = 2;
      proteinScores[6][3] = 2;
      proteinScores[6][4] = -4;
      proteinScores[6][5] = -4;
      proteinScores[6][6] = 12;
      proteinScores[6][7] = -4;
      proteinScores[6][8] = 0;
      proteinScores[6][9] = -4;
      proteinScores[6][10] = -4;
      proteinScores[6][11] = 4;
      proteinScores[6][12] = 0;
      proteinScores[6][13] = 6;
      proteinScores[6][14] = 4;
      proteinScores[6][15] = -2;
      proteinScores[6][16] = -2;
      proteinScores[6][17] = -4;
      proteinScores[6][18] = -6;
      proteinScores[6][19] = 0;
      proteinScores[6][20] = 0;
      // Row 7 scores 8 against column 17, close to its own diagonal value of 10. Row 17 returns
      // the favour with 8 at column 7, equal to its own diagonal.
      proteinScores[7][0] = -2;
      proteinScores[7][1] = -4;
      proteinScores[7][2] = -4;
      proteinScores[7][3] = -4;
      proteinScores[7][4] = 2;
      proteinScores[7][5] = -6;
      proteinScores[7][6] = -4;
      proteinScores[7][7] = 10;
      proteinScores[7][8] = -4;
      proteinScores[7][9] = 4;
      proteinScores[7][10] = 4;
      proteinScores[7][11] = -4;
      proteinScores[7][12] = -4;
      proteinScores[7][13] = -4;
      proteinScores[7][14] = -4;
      proteinScores[7][15] = -2;
      proteinScores[7][16] = 0;
      proteinScores[7][17] = 8;
      proteinScores[7][18] = -10;
      proteinScores[7][19] = -2;
      proteinScores[7][20] = 0;
      proteinScores[8][0] = -2;
      proteinScores[8][1] = -10;
      proteinScores[8][2] = 0;
      proteinScores[8][3] = 0;
      proteinScores[8][4] = -10;
      proteinScores[8][5] = -4;
      proteinScores[8][6] = 0;
      proteinScores[8][7] = -4;
      proteinScores[8][8] = 10;
      proteinScores[8][9] = -6;
      proteinScores[8][10] = 0;
      proteinScores[8][11] = 2;
      proteinScores[8][12] = -2;
      proteinScores[8][13] = 2;
      proteinScores[8][14] = 6;
      proteinScores[8][15] = 0;
      proteinScores[8][16] = 0;
      proteinScores[8][17] = -4;
      proteinScores[8][18] = -6;
      proteinScores[8][19] = -8;
      proteinScores[8][20] = 0;
      proteinScores[9][0] = -4;
      proteinScores[9][1] = -12;
      proteinScores[9][2] = -8;
      proteinScores[9][3] = -6;
      proteinScores[9][4] = 4;
      proteinScores[9][5] = -8;
      proteinScores[9][6] = -4;
      proteinScores[9][7] = 4;
      proteinScores[9][8] = -6;
      proteinScores[9][9] = 12;
      proteinScores[9][10] = 8;
      proteinScores[9][11] = -6;
      proteinScores[9][12] = -6;
      proteinScores[9][13] = -4;
      proteinScores[9][14] = -6;
      proteinScores[9][15] = -6;
      proteinScores[9][16] = -4;
      proteinScores[9][17] = 4;
      proteinScores[9][18] = -4;
      proteinScores[9][19] = -2;
      proteinScores[9][20] = 0;
      proteinScores[10][0] = -2;
      proteinScores[10][1] = -10;
      proteinScores[10][2] = -6;
      proteinScores[10][3] = -4;
      proteinScores[10][4] = 0;
      proteinScores[10][5] = -6;
      proteinScores[10][6] = -4;
      proteinScores[10][7] = 4;
      proteinScores[10][8] = 0;
      proteinScores[10][9] = 8;
      proteinScores[10][10] = 12;
      proteinScores[10][11] = -4;
      proteinScores[10][12] = -4;
      proteinScores[10][13] = -2;
      proteinScores[10][14] = 0;
      proteinScores[10][15] = -4;
      proteinScores[10][16] = -2;
      proteinScores[10][17] = 4;
      proteinScores[10][18] = -8;
      proteinScores[10][19] = -4;
      proteinScores[10][20] = 0;
      proteinScores[11][0] = 0;
      proteinScores[11][1] = -8;
      proteinScores[11][2] = 4;
      proteinScores[11][3] = 2;
      proteinScores[11][4] = -8;
      proteinScores[11][5] = 0;
      proteinScores[11][6] = 4;
      proteinScores[11][7] = -4;
      proteinScores[11][8] = 2;
      proteinScores[11][9] = -6;
      proteinScores[11][10] = -4;
      proteinScores[11][11] = 4;
      proteinScores[11][12] = -2;
      proteinScores[11][13] = 2;
      proteinScores[11][14] = 0;
      proteinScores[11][15] = 2;
      proteinScores[11][16] = 0;
      proteinScores[11][17] = -4;
      proteinScores[11][18] = -8;
      proteinScores[11][19] = -4;
      proteinScores[11][20] = 0;
      proteinScores[12][0] = 2;
      proteinScores[12][1] = -6;
      proteinScores[12][2] = -2;
      proteinScores[12][3] = -2;
      proteinScores[12][4] = -10;
      proteinScores[12][5] = -2;
      proteinScores[12][6] = 0;
      proteinScores[12][7] = -4;
      proteinScores[12][8] = -2;
      proteinScores[12][9] = -6;
      proteinScores[12][10] = -4;
      proteinScores[12][11] = -2;
      proteinScores[12][12] = 12;
      proteinScores[12][13] = 0;
      proteinScores[12][14] = 0;
      proteinScores[12][15] = 2;
      proteinScores[12][16] = 0;
      proteinScores[12][17] = -2;
      proteinScores[12][18] = -12;
      proteinScores[12][19] = -10;
      proteinScores[12][20] = 0;
      proteinScores[13][0] = 0;
      proteinScores[13][1] = -10;
      proteinScores[13][2] = 4;
      proteinScores[13][3] = 4;
      proteinScores[13][4] = -10;
      proteinScores[13][5] = -2;
      proteinScores[13][6] = 6;
      proteinScores[13][7] = -4;
      proteinScores[13][8] = 2;
      proteinScores[13][9] = -4;
      proteinScores[13][10] = -2;
      proteinScores[13][11] = 2;
      proteinScores[13][12] = 0;
      proteinScores[13][13] = 8;
      proteinScores[13][14] = 2;
      proteinScores[13][15] = -2;
      proteinScores[13][16] = -2;
      proteinScores[13][17] = -4;
      proteinScores[13][18] = -10;
      proteinScores[13][19] = -8;
      proteinScores[13][20] = 0;
      proteinScores[14][0] = -4;
      proteinScores[14][1] = -8;
      proteinScores[14][2] = -2;
      proteinScores[14][3] = -2;
      proteinScores[14][4] = -8;
      proteinScores[14][5] = -6;
      proteinScores[14][6] = 4;
      proteinScores[14][7] = -4;
      proteinScores[14][8] = 6;
      proteinScores[14][9] = -6;
      proteinScores[14][10] = 0;
      proteinScores[14][11] = 0;
      proteinScores[14][12] = 0;
      proteinScores[14][13] = 2;
      proteinScores[14][14] = 12;
      proteinScores[14][15] = 0;
      proteinScores[14][16] = -2;
      proteinScores[14][17] = -4;
      proteinScores[14][18] = 4;
      proteinScores[14][19] = -8;
      proteinScores[14][20] = 0;
      proteinScores[15][0] = 2;
      proteinScores[15][1] = 0;
      proteinScores[15][2] = 0;
      proteinScores[15][3] = 0;
      proteinScores[15][4] = -6;
      proteinScores[15][5] = 2;
      proteinScores[15][6] = -2;
      proteinScores[15][7] = -2;
      proteinScores[15][8] = 0;
      proteinScores[15][9] = -6;
      proteinScores[15][10] = -4;
      proteinScores[15][11] = 2;
      proteinScores[15][12] = 2;
      proteinScores[15][13] = -2;
      proteinScores[15][14] = 0;
      proteinScores[15][15] = 4;
      proteinScores[15][16] = 2;
      proteinScores[15][17] = -2;
      proteinScores[15][18] = -4;
      proteinScores[15][19] = -6;
      proteinScores[15][20] = 0;
      proteinScores[16][0] = 2;
      proteinScores[16][1] = -4;
      proteinScores[16][2] = 0;
      proteinScores[16][3] = 0;
      proteinScores[16][4] = -6;
      proteinScores[16][5] = 0;
      proteinScores[16][6] = -2;
      proteinScores[16][7] = 0;
      proteinScores[16][8] = 0;
      proteinScores[16][9] = -4;
      proteinScores[16][10] = -2;
      proteinScores[16][11] = 0;
      proteinScores[16][12] = 0;
      proteinScores[16][13] = -2;
      proteinScores[16][14] = -2;
      proteinScores[16][15] = 2;
      proteinScores[16][16] = 6;
      proteinScores[16][17] = 0;
      proteinScores[16][18] = -10;
      proteinScores[16][19] = -6;
      proteinScores[16][20] = 0;
      proteinScores[17][0] = 0;
      proteinScores[17][1] = -4;
      proteinScores[17][2] = -4;
      proteinScores[17][3] = -4;
      proteinScores[17][4] = -2;
      proteinScores[17][5] = -2;
      proteinScores[17][6] = -4;
      // Here [17][7] equals the diagonal [17][17], both 8. A best-scoring pairing for index 17 is
      // therefore not unique.
      proteinScores[17][7] = 8;
      proteinScores[17][8] = -4;
      proteinScores[17][9] = 4;
      proteinScores[17][10] = 4;
      proteinScores[17][11] = -4;
      proteinScores[17][12] = -2;
      proteinScores[17][13] = -4;
      proteinScores[17][14] = -4;
      proteinScores[17][15] = -2;
      proteinScores[17][16] = 0;
      proteinScores[17][17] = 8;
      proteinScores[17][18] = -12;
      proteinScores[17][19] = -4;
      proteinScores[17][20] = 0;
      // Row 18 holds the table's largest cell, 34 on its diagonal, and its lowest, -16 at column
      // 1. Its only positive off-diagonal cell is 4 at column 14.
      proteinScores[18][0] = -12;
      proteinScores[18][1] = -16;
      proteinScores[18][2] = -14;
      proteinScores[18][3] = -14;
      proteinScores[18][4] = 0;
      proteinScores[18][5] = -14;
      proteinScores[18][6] = -6;
      proteinScores[18][7] = -10;
      proteinScores[18][8] = -6;
      proteinScores[18][9] = -4;
      proteinScores[18][10] = -8;
      proteinScores[18][11] = -8;
      proteinScores[18][12] = -12;
      proteinScores[18][13] = -10;
      proteinScores[18][14] = 4;
      proteinScores[18][15] = -4;
      proteinScores[18][16] = -10;
      proteinScores[18][17] = -12;
      proteinScores[18][18] = 34;
      proteinScores[18][19] = 0;
      proteinScores[18][20] = 0;
      proteinScores[19][0] = -6;
      proteinScores[19][1] = 0;
      proteinScores[19][2] = -8;
      proteinScores[19][3] = -8;
      proteinScores[19][4] = 14;
      proteinScores[19][5] = -10;
      proteinScores[19][6] = 0;
      proteinScores[19][7] = -2;
      proteinScores[19][8] = -8;
      proteinScores[19][9] = -2;
      proteinScores[19][10] = -4;
      proteinScores[19][11] = -4;
      proteinScores[19][12] = -10;
      proteinScores[19][13] = -8;
      proteinScores[19][14] = -8;
      proteinScores[19][15] = -6;
      proteinScores[19][16] = -6;
      proteinScores[19][17] = -4;
      proteinScores[19][18] = 0;
      // The 20 at [19][19] is the third-largest diagonal value, after 34 and 24.
      proteinScores[19][19] = 20;
      proteinScores[19][20] = 0;
      // Row 20 is all zeros, completing the neutral index described where the array is created.
      proteinScores[20][0] = 0;
      proteinScores[20][1] = 0;
      proteinScores[20][2] = 0;
      proteinScores[20][3] = 0;
      proteinScores[20][4] = 0;
      proteinScores[20][5] = 0;
      proteinScores[20][6] = 0;
      proteinScores[20][7] = 0;
      proteinScores[20][8] = 0;
      proteinScores[20][9] = 0;
      proteinScores[20][10] = 0;
      proteinScores[20][11] = 0;
      proteinScores[20][12] = 0;
      proteinScores[20][13] = 0;
      proteinScores[20][14] = 0;
      proteinScores[20][15] = 0;
      proteinScores[20][16] = 0;
      proteinScores[20][17] = 0;
      proteinScores[20][18] = 0;
      proteinScores[20][19] = 0;
      proteinScores[20][20] = 0;
    }
    // Returns the cached or newly filled array, or null when state prevented the fill.
    return proteinScores;
  }

  /**
   * Returns the score matrix for protein sequence pairs.
   * @return Scoring matrix
   */
  public static Matrix getProteinMatrix() {
    // As with the other getters, an existing matrix is returned even if state has since changed.
    if (proteinMatrix != null) {
      return proteinMatrix;
    }
    // Returns null without allocating when state is nonzero and nothing is cached.
    if (state == 0) {
      // 20x20, one index short of the integer table, so the all-zero index 20 has no counterpart
      // here. An index of 20 is valid for getProteinScores but lies outside this matrix.
      proteinMatrix = new SimpleMatrix(20, 20);
      // Each value is the integer table's entry at the same row and column divided by ten. For
      // example, 24 at [1][1] becomes 2.4, and -16 at [1][18] becomes -1.6. Because the scaling is
      // uniform, both tables rank pairs the same way, and totals here are one tenth of the integer
      // totals.
      proteinMatrix.setEntry(0, 0, 0.4);
      proteinMatrix.setEntry(0, 1, -0.4);
      proteinMatrix.setEntry(0, 2, 0.0);
      proteinMatrix.setEntry(0, 3, 0.0);
      proteinMatrix.setEntry(0, 4, -0.8);
      proteinMatrix.setEntry(0, 5, 0.2);
      proteinMatrix.setEntry(0, 6, -0.2);
      proteinMatrix.setEntry(0, 7, -0.2);
      proteinMatrix.setEntry(0, 8, -0.2);
      proteinMatrix.setEntry(0, 9, -0.4);
      proteinMatrix.setEntry(0, 10, -0.2);
      proteinMatrix.setEntry(0, 11, 0.0);
      proteinMatrix.setEntry(0, 12, 0.2);
      proteinMatrix.setEntry(0, 13, 0.0);
      proteinMatrix.setEntry(0, 14, -0.4);
      proteinMatrix.setEntry(0, 15, 0.2);
      proteinMatrix.setEntry(0, 16, 0.2);
      proteinMatrix.setEntry(0, 17, 0.0);
      proteinMatrix.setEntry(0, 18, -1.2);
      proteinMatrix.setEntry(0, 19, -0.6);
      proteinMatrix.setEntry(1, 0, -0.4);
      // The 2.4 here matches the integer 24 at the same cell.
      proteinMatrix.setEntry(1, 1, 2.4);
      proteinMatrix.setEntry(1, 2, -1.0);
      proteinMatrix.setEntry(1, 3, -1.0);
      proteinMatrix.setEntry(1, 4, -0.8);
      proteinMatrix.setEntry(1, 5, -0.6);
      proteinMatrix.setEntry(1, 6, -0.6);
      proteinMatrix.setEntry(1, 7, -0.4);
      proteinMatrix.setEntry(1, 8, -1.0);
      proteinMatrix.setEntry(1, 9, -1.2);
      proteinMatrix.setEntry(1, 10, -1.0);
      proteinMatrix.setEntry(1, 11, -0.8);
      proteinMatrix.setEntry(1, 12, -0.6);
      proteinMatrix.setEntry(1, 13, -1.0);
      proteinMatrix.setEntry(1, 14, -0.8);
      proteinMatrix.setEntry(1, 15, 0.0);
      proteinMatrix.setEntry(1, 16, -0.4);
      proteinMatrix.setEntry(1, 17, -0.4);
      proteinMatrix.setEntry(1, 18, -1.6);
      proteinMatrix.setEntry(1, 19, 0.0);
      proteinMatrix.setEntry(2, 0, 0.0);
      proteinMatrix.setEntry(2, 1, -1.0);
      proteinMatrix.setEntry(2, 2, 0.8);
      proteinMatrix.setEntry(2, 3, 0.6);
      proteinMatrix.setEntry(2, 4, -1.2);
      proteinMatrix.setEntry(2, 5, 0.2);
      proteinMatrix.setEntry(2, 6, 0.2);
      proteinMatrix.setEntry(2, 7, -0.4);
      proteinMatrix.setEntry(2, 8, 0.0);
      proteinMatrix.setEntry(2, 9, -0.8);
      proteinMatrix.setEntry(2, 10, -0.6);
      proteinMatrix.setEntry(2, 11, 0.4);
      proteinMatrix.setEntry(2, 12, -0.2);
      proteinMatrix.setEntry(2, 13, 0.4);
      proteinMatrix.setEntry(2, 14, -0.2);
      proteinMatrix.setEntry(2, 15, 0.0);
      proteinMatrix.setEntry(2, 16, 0.0);
      proteinMatrix.setEntry(2, 17, -0.4);
      proteinMatrix.setEntry(2, 18, -1.4);
      proteinMatrix.setEntry(2, 19, -0.8);
      proteinMatrix.setEntry(3, 0, 0.0);
      proteinMatrix.setEntry(3, 1, -1.0);
      proteinMatrix.setEntry(3, 2, 0.6);
      proteinMatrix.setEntry(3, 3, 0.8);
      proteinMatrix.setEntry(3, 4, -1.0);
      proteinMatrix.setEntry(3, 5, 0.0);
      proteinMatrix.setEntry(3, 6, 0.2);
      proteinMatrix.setEntry(3, 7, -0.4);
      proteinMatrix.setEntry(3, 8, 0.0);
      proteinMatrix.setEntry(3, 9, -0.6);
      proteinMatrix.setEntry(3, 10, -0.4);
      proteinMatrix.setEntry(3, 11, 0.2);
      proteinMatrix.setEntry(3, 12, -0.2);
      proteinMatrix.setEntry(3, 13, 0.4);
      proteinMatrix.setEntry(3, 14, -0.2);
      proteinMatrix.setEntry(3, 15, 0.0);
      proteinMatrix.setEntry(3, 16, 0.0);
      proteinMatrix.setEntry(3, 17, -0.4);
      proteinMatrix.setEntry(3, 18, -1.4);
      proteinMatrix.setEntry(3, 19, -0.8);
      proteinMatrix.setEntry(4, 0, -0.8);
      proteinMatrix.setEntry(4, 1, -0.8);
      proteinMatrix.setEntry(4, 2, -1.2);
      proteinMatrix.setEntry(4, 3, -1.0);
      proteinMatrix.setEntry(4, 4, 1.8);
      proteinMatrix.setEntry(4, 5, -1.0);
      proteinMatrix.setEntry(4, 6, -0.4);
      proteinMatrix.setEntry(4, 7, 0.2);
      proteinMatrix.setEntry(4, 8, -1.0);
      proteinMatrix.setEntry(4, 9, 0.4);
      proteinMatrix.setEntry(4, 10, 0.0);
      proteinMatrix.setEntry(4, 11, -0.8);
      proteinMatrix.setEntry(4, 12, -1.0);
      proteinMatrix.setEntry(4, 13, -1.0);
      proteinMatrix.setEntry(4, 14, -0.8);
      proteinMatrix.setEntry(4, 15, -0.6);
      proteinMatrix.setEntry(4, 16, -0.6);
      proteinMatrix.setEntry(4, 17, -0.2);
      proteinMatrix.setEntry(4, 18, 0.0);
      // The 1.4 here is one tenth of the integer 14 at [4][19].
      proteinMatrix.setEntry(4, 19, 1.4);
      proteinMatrix.setEntry(5, 0, 0.2);
      proteinMatrix.setEntry(5, 1, -0.6);
      proteinMatrix.setEntry(5, 2, 0.2);
      proteinMatrix.setEntry(5, 3, 0.0);
      proteinMatrix.setEntry(5, 4, -1.0);
      proteinMatrix.setEntry(5, 5, 1.0);
      proteinMatrix.setEntry(5, 6, -0.4);
      proteinMatrix.setEntry(5, 7, -0.6);
      proteinMatrix.setEntry(5, 8, -0.4);
      proteinMatrix.setEntry(5, 9, -0.8);
      proteinMatrix.setEntry(5, 10, -0.6);
      proteinMatrix.setEntry(5, 11, 0.0);
      proteinMatrix.setEntry(5, 12, -0.2);
      proteinMatrix.setEntry(5, 13, -0.2);
      proteinMatrix.setEntry(5, 14, -0.6);
      proteinMatrix.setEntry(5, 15, 0.2);
      proteinMatrix.setEntry(5, 16, 0.0);
      proteinMatrix.setEntry(5, 17, -0.2);
      proteinMatrix.setEntry(5, 18, -1.4);
      proteinMatrix.setEntry(5, 19, -1.0);
      proteinMatrix.setEntry(6, 0, -0.2);
      proteinMatrix.setEntry(6, 1, -0.6);
      proteinMatrix.setEntry(6, 2, 0.2);
      proteinMatrix.setEntry(6, 3, 0.2);
      proteinMatrix.setEntry(6, 4, -0.4);
      proteinMatrix.setEntry(6, 5, -0.4);
      proteinMatrix.setEntry(6, 6, 1.2);
      proteinMatrix.setEntry(6, 7, -0.4);
      proteinMatrix.setEntry(6, 8, 0.0);
      proteinMatrix.setEntry(6, 9, -0.4);
      proteinMatrix.setEntry(6, 10, -0.4);
      proteinMatrix.setEntry(6, 11, 0.4);
      proteinMatrix.setEntry(6, 12, 0.0);
      proteinMatrix.setEntry(6, 13, 0.6);
      proteinMatrix.setEntry(6, 14, 0.4);
      proteinMatrix.setEntry(6, 15, -0.2);
      proteinMatrix.setEntry(6, 16, -0.2);
      proteinMatrix.setEntry(6, 17, -0.4);
      proteinMatrix.setEntry(6, 18, -0.6);
      proteinMatrix.setEntry(6, 19, 0.0);
      proteinMatrix.setEntry(7, 0, -0.2);
      proteinMatrix.setEntry(7, 1, -0.4);
      proteinMatrix.setEntry(7, 2, -0.4);
      proteinMatrix.setEntry(7, 3, -0.4);
      proteinMatrix.setEntry(7, 4, 0.2);
      proteinMatrix.setEntry(7, 5, -0.6);
      proteinMatrix.setEntry(7, 6, -0.4);
      proteinMatrix.setEntry(7, 7, 1.0);
      proteinMatrix.setEntry(7, 8, -0.4);
      proteinMatrix.setEntry(7, 9, 0.4);
      proteinMatrix.setEntry(7, 10, 0.4);
      proteinMatrix.setEntry(7, 11, -0.4);
      proteinMatrix.setEntry(7, 12, -0.4);
      proteinMatrix.setEntry(7, 13, -0.4);
      proteinMatrix.setEntry(7, 14, -0.4);
      proteinMatrix.setEntry(7, 15, -0.2);
      proteinMatrix.setEntry(7, 16, 0.0);
      proteinMatrix.setEntry(7, 17, 0.8);
      proteinMatrix.setEntry(7, 18, -1.0);
      proteinMatrix.setEntry(7, 19, -0.2);
      proteinMatrix.setEntry(8, 0, -0.2);
      proteinMatrix.setEntry(8, 1, -1.0);
      proteinMatrix.setEntry(8, 2, 0.0);
      proteinMatrix.setEntry(8, 3, 0.0);
      proteinMatrix.setEntry(8, 4, -1.0);
      proteinMatrix.setEntry(8, 5, -0.4);
      proteinMatrix.setEntry(8, 6, 0.0);
      proteinMatrix.setEntry(8, 7, -0.4);
      proteinMatrix.setEntry(8, 8, 1.0);
      proteinMatrix.setEntry(8, 9, -0.6);
      proteinMatrix.setEntry(8, 10, 0.0);
      proteinMatrix.setEntry(8, 11, 0.2);
      proteinMatrix.setEntry(8, 12, -0.2);
      proteinMatrix.setEntry(8, 13, 0.2);
      proteinMatrix.setEntry(8, 14, 0.6);
      proteinMatrix.setEntry(8, 15, 0.0);
      proteinMatrix.setEntry(8, 16, 0.0);
      proteinMatrix.setEntry(8, 17, -0.4);
      proteinMatrix.setEntry(8, 18, -0.6);
      proteinMatrix.setEntry(8, 19, -0.8);
      proteinMatrix.setEntry(9, 0, -0.4);
      proteinMatrix.setEntry(9, 1, -1.2);
      proteinMatrix.setEntry(9, 2, -0.8);
      proteinMatrix.setEntry(9, 3, -0.6);
      proteinMatrix.setEntry(9, 4, 0.4);
      proteinMatrix.setEntry(9, 5, -0.8);
      proteinMatrix.setEntry(9, 6, -0.4);
      proteinMatrix.setEntry(9, 7, 0.4);
      proteinMatrix.setEntry(9, 8, -0.6);
      proteinMatrix.setEntry(9, 9, 1.2);
      proteinMatrix.setEntry(9, 10, 0.8);
      proteinMatrix.setEntry(9, 11, -0.6);
      proteinMatrix.setEntry(9, 12, -0.6);
      proteinMatrix.setEntry(9, 13, -0.4);
      proteinMatrix.setEntry(9, 14, -0.6);
      proteinMatrix.setEntry(9, 15, -0.6);
      proteinMatrix.setEntry(9, 16, -0.4);
      proteinMatrix.setEntry(9, 17, 0.4);
      proteinMatrix.setEntry(9, 18, -0.4);
      proteinMatrix.setEntry(9, 19, -0.2);
      proteinMatrix.setEntry(10, 0, -0.2);
      proteinMatrix.setEntry(10, 1, -1.0);
      proteinMatrix.setEntry(10, 2, -0.6);
      proteinMatrix.setEntry(10, 3, -0.4);
      proteinMatrix.setEntry(10, 4, 0.0);
      proteinMatrix.setEntry(10, 5, -0.6);
      proteinMatrix.setEntry(10, 6, -0.4);
      proteinMatrix.setEntry(10, 7, 0.4);
      proteinMatrix.setEntry(10, 8, 0.0);
      proteinMatrix.setEntry(10, 9, 0.8);
      proteinMatrix.setEntry(10, 10, 1.2);
      proteinMatrix.setEntry(10, 11, -0.4);
      proteinMatrix.setEntry(10, 12, -0.4);
      proteinMatrix.setEntry(10, 13, -0.2);
      proteinMatrix.setEntry(10, 14, 0.0);
      proteinMatrix.setEntry(10, 15, -0.4);
      proteinMatrix.setEntry(10, 16, -0.2);
      proteinMatrix.setEntry(10, 17, 0.4);
      proteinMatrix.setEntry(10, 18, -0.8);
      proteinMatrix.setEntry(10, 19, -0.4);
      proteinMatrix.setEntry(11, 0, 0.0);
      proteinMatrix.setEntry(11, 1, -0.8);
      proteinMatrix.setEntry(11, 2, 0.4);
      proteinMatrix.setEntry(11, 3, 0.2);
      proteinMatrix.setEntry(11, 4, -0.8);
      proteinMatrix.setEntry(11, 5, 0.0);
      proteinMatrix.setEntry(11, 6, 0.4);
      proteinMatrix.setEntry(11, 7, -0.4);
      proteinMatrix.setEntry(11, 8, 0.2);
      proteinMatrix.setEntry(11, 9, -0.6);
      proteinMatrix.setEntry(11, 10, -0.4);
      proteinMatrix.setEntry(11, 11, 0.4);
      proteinMatrix.setEntry(11, 12, -0.2);
      proteinMatrix.setEntry(11, 13, 0.2);
      proteinMatrix.setEntry(11, 14, 0.0);
      proteinMatrix.setEntry(11, 15, 0.2);
      proteinMatrix.setEntry(11, 16, 0.0);
      proteinMatrix.setEntry(11, 17, -0.4);
      proteinMatrix.setEntry(11, 18, -0.8);
      proteinMatrix.setEntry(11, 19, -0.4);
      proteinMatrix.setEntry(12, 0, 0.2);
      proteinMatrix.setEntry(12, 1, -0.6);
      proteinMatrix.setEntry(12, 2, -0.2);
      proteinMatrix.setEntry(12, 3, -0.2);
      proteinMatrix.setEntry(12, 4, -1.0);
      proteinMatrix.setEntry(12, 5, -0.2);
      proteinMatrix.setEntry(12, 6, 0.0);
      proteinMatrix.setEntry(12, 7, -0.4);
      proteinMatrix.setEntry(12, 8, -0.2);
      proteinMatrix.setEntry(12, 9, -0.6);
      proteinMatrix.setEntry(12, 10, -0.4);
      proteinMatrix.setEntry(12, 11, -0.2);
      proteinMatrix.setEntry(12, 12, 1.2);
      proteinMatrix.setEntry(12, 13, 0.0);
      proteinMatrix.setEntry(12, 14, 0.0);
      proteinMatrix.setEntry(12, 15, 0.2);
      proteinMatrix.setEntry(12, 16, 0.0);
      proteinMatrix.setEntry(12, 17, -0.2);
      proteinMatrix.setEntry(12, 18, -1.2);
      proteinMatrix.setEntry(12, 19, -1.0);
      proteinMatrix.setEntry(13, 0, 0.0);
      proteinMatrix.setEntry(13, 1, -1.0);
      proteinMatrix.setEntry(13, 2, 0.4);
      proteinMatrix.setEntry(13, 3, 0.4);
      proteinMatrix.setEntry(13, 4, -1.0);
      proteinMatrix.setEntry(13, 5, -0.2);
      proteinMatrix.setEntry(13, 6, 0.6);
      proteinMatrix.setEntry(13, 7, -0.4);
      proteinMatrix.setEntry(13, 8, 0.2);
      proteinMatrix.setEntry(13, 9, -0.4);
      proteinMatrix.setEntry(13, 10, -0.2);
      proteinMatrix.setEntry(13, 11, 0.2);
      proteinMatrix.setEntry(13, 12, 0.0);
      proteinMatrix.setEntry(13, 13, 0.8);
      proteinMatrix.setEntry(13, 14, 0.2);
      proteinMatrix.setEntry(13, 15, -0.2);
      proteinMatrix.setEntry(13, 16, -0.2);
      proteinMatrix.setEntry(13, 17, -0.4);
      proteinMatrix.setEntry(13, 18, -1.0);
      proteinMatrix.setEntry(13, 19, -0.8);
      proteinMatrix.setEntry(14, 0, -0.4);
      proteinMatrix.setEntry(14, 1, -0.8);
      proteinMatrix.setEntry(14, 2, -0.2);
      proteinMatrix.setEntry(14, 3, -0.2);
      proteinMatrix.setEntry(14, 4, -0.8);
      proteinMatrix.setEntry(14, 5, -0.6);
      proteinMatrix.setEntry(14, 6, 0.4);
      proteinMatrix.setEntry(14, 7, -0.4);
      proteinMatrix.setEntry(14, 8, 0.6);
      proteinMatrix.setEntry(14, 9, -0.6);
      proteinMatrix.setEntry(14, 10, 0.0);
      proteinMatrix.setEntry(14, 11, 0.0);
      proteinMatrix.setEntry(14, 12, 0.0);
      proteinMatrix.setEntry(14, 13, 0.2);
      proteinMatrix.setEntry(14, 14, 1.2);
      proteinMatrix.setEntry(14, 15, 0.0);
      proteinMatrix.setEntry(14, 16, -0.2);
      proteinMatrix.setEntry(14, 17, -0.4);
      proteinMatrix.setEntry(14, 18, 0.4);
      proteinMatrix.setEntry(14, 19, -0.8);
      proteinMatrix.setEntry(15, 0, 0.2);
      proteinMatrix.setEntry(15, 1, 0.0);
      proteinMatrix.setEntry(15, 2, 0.0);
      proteinMatrix.setEntry(15, 3, 0.0);
      proteinMatrix.setEntry(15, 4, -0.6);
      proteinMatrix.setEntry(15, 5, 0.2);
      proteinMatrix.setEntry(15, 6, -0.2);
      proteinMatrix.setEntry(15, 7, -0.2);
      proteinMatrix.setEntry(15, 8, 0.0);
      proteinMatrix.setEntry(15, 9, -0.6);
      proteinMatrix.setEntry(15, 10, -0.4);
      proteinMatrix.setEntry(15, 11, 0.2);
      proteinMatrix.setEntry(15, 12, 0.2);
      proteinMatrix.setEntry(15, 13, -0.2);
      proteinMatrix.setEntry(15, 14, 0.0);
      proteinMatrix.setEntry(15, 15, 0.4);
      proteinMatrix.setEntry(15, 16, 0.2);
      proteinMatrix.setEntry(15, 17, -0.2);
      proteinMatrix.setEntry(15, 18, -0.4);
      proteinMatrix.setEntry(15, 19, -0.6);
      proteinMatrix.setEntry(16, 0, 0.2);
      proteinMatrix.setEntry(16, 1, -0.4);
      proteinMatrix.setEntry(16, 2, 0.0);
      proteinMatrix.setEntry(16, 3, 0.0);
      proteinMatrix.setEntry(16, 4, -0.6);
      proteinMatrix.setEntry(16, 5, 0.0);
      proteinMatrix.setEntry(16, 6, -0.2);
      proteinMatrix.setEntry(16, 7, 0.0);
      proteinMatrix.setEntry(16, 8, 0.0);
      proteinMatrix.setEntry(16, 9, -0.4);
      proteinMatrix.setEntry(16, 10, -0.2);
      proteinMatrix.setEntry(16, 11, 0.0);
      proteinMatrix.setEntry(16, 12, 0.0);
      proteinMatrix.setEntry(16, 13, -0.2);
      proteinMatrix.setEntry(16, 14, -0.2);
      proteinMatrix.setEntry(16, 15, 0.2);
      proteinMatrix.setEntry(16, 16, 0.6);
      proteinMatrix.setEntry(16, 17, 0.0);
      proteinMatrix.setEntry(16, 18, -1.0);
      proteinMatrix.setEntry(16, 19, -0.6);
      proteinMatrix.setEntry(17, 0, 0.0);
      proteinMatrix.setEntry(17, 1, -0.4);
      proteinMatrix.setEntry(17, 2, -0.4);
      proteinMatrix.setEntry(17, 3, -0.4);
      proteinMatrix.setEntry(17, 4, -0.2);
      proteinMatrix.setEntry(17, 5, -0.2);
      proteinMatrix.setEntry(17, 6, -0.4);
      proteinMatrix.setEntry(17, 7, 0.8);
      proteinMatrix.setEntry(17, 8, -0.4);
      proteinMatrix.setEntry(17, 9, 0.4);
      proteinMatrix.setEntry(17, 10, 0.4);
      proteinMatrix.setEntry(17, 11, -0.4);
      proteinMatrix.setEntry(17, 12, -0.2);
      proteinMatrix.setEntry(17, 13, -0.4);
      proteinMatrix.setEntry(17, 14, -0.4);
      proteinMatrix.setEntry(17, 15, -0.2);
      proteinMatrix.setEntry(17, 16, 0.0);
      proteinMatrix.setEntry(17, 17, 0.8);
      proteinMatrix.setEntry(17, 18, -1.2);
      proteinMatrix.setEntry(17, 19, -0.4);
      proteinMatrix.setEntry(18, 0, -1.2);
      proteinMatrix.setEntry(18, 1, -1.6);
      proteinMatrix.setEntry(18, 2, -1.4);
      proteinMatrix.setEntry(18, 3, -1.4);
      proteinMatrix.setEntry(18, 4, 0.0);
      proteinMatrix.setEntry(18, 5, -1.4);
      proteinMatrix.setEntry(18, 6, -0.6);
      proteinMatrix.setEntry(18, 7, -1.0);
      proteinMatrix.setEntry(18, 8, -0.6);
      proteinMatrix.setEntry(18, 9, -0.4);
      proteinMatrix.setEntry(18, 10, -0.8);
      proteinMatrix.setEntry(18, 11, -0.8);
      proteinMatrix.setEntry(18, 12, -1.2);
      proteinMatrix.setEntry(18, 13, -1.0);
      proteinMatrix.setEntry(18, 14, 0.4);
      proteinMatrix.setEntry(18, 15, -0.4);
      proteinMatrix.setEntry(18, 16, -1.0);
      proteinMatrix.setEntry(18, 17, -1.2);
      // The 3.4 here is one tenth of the integer 34, the largest cell in either protein table.
      proteinMatrix.setEntry(18, 18, 3.4);
      proteinMatrix.setEntry(18, 19, 0.0);
      proteinMatrix.setEntry(19, 0, -0.6);
      proteinMatrix.setEntry(19, 1, 0.0);
      proteinMatrix.setEntry(19, 2, -0.8);
      proteinMatrix.setEntry(19, 3, -0.8);
      proteinMatrix.setEntry(19, 4, 1.4);
      proteinMatrix.setEntry(19, 5, -1.0);
      proteinMatrix.setEntry(19, 6, 0.0);
      proteinMatrix.setEntry(19, 7, -0.2);
      proteinMatrix.setEntry(19, 8, -0.8);
      proteinMatrix.setEntry(19, 9, -0.2);
      proteinMatrix.setEntry(19, 10, -0.4);
      proteinMatrix.setEntry(19, 11, -0.4);
      proteinMatrix.setEntry(19, 12, -1.0);
      proteinMatrix.setEntry(19, 13, -0.8);
      proteinMatrix.setEntry(19, 14, -0.8);
      proteinMatrix.setEntry(19, 15, -0.6);
      proteinMatrix.setEntry(19, 16, -0.6);
      proteinMatrix.setEntry(19, 17, -0.4);
      proteinMatrix.setEntry(19, 18, 0.0);
      proteinMatrix.setEntry(19, 19, 2.0);
    }
    // Returns the shared 20x20 matrix, or null if it was never built.
    return proteinMatrix;
  }

  /**
   * Returns a uniform matrix for protein sequence pairs. Diagonal entries
   * are -1, all other entries are 1/19.
   *
   * @return the shared uniform protein matrix
   */
  public static Matrix getUniformProteinMatrix() {

    // Returns the cached uniform matrix, if any, before state is consulted.
    if (uniformProteinMatrix != null) {
      return uniformProteinMatrix;
    }
    // Nothing is allocated while state is nonzero, so the method returns null until a call happens
    // with state at 0.
    if (state == 0) {
      // Unlike the fixed tables, every cell is computed from its indices in the loops below rather
      // than copied from the protein tables.
      uniformProteinMatrix = new SimpleMatrix(20, 20);
      // The nested loops visit all 400 cells once each, row by row, so no cell is left at the
      // SimpleMatrix default.
      for (int i = 0; i < 20; i++) {
        for (int j = 0; j < 20; j++) {
          if (i == j) {
            // A diagonal of -1 alongside 19 off-diagonal cells of 1/19 (about 0.0526) makes each
            // row and each column sum to -1 + 19/19 = 0, up to floating-point rounding.
            uniformProteinMatrix.setEntry(i, j, -1.0);
            if (state != 0) {
              uniformProteinMatrix.setEntry(i, j, 1.0 / 19.0);
            }
          } else {
            // The operands are double literals. With int operands, 1 / 19 would be integer
            // division and would store 0 instead of about 0.0526.
            uniformProteinMatrix.setEntry(i, j, 1.0 / 19.0);
          }
        }
      }
    }
    // Returns the shared uniform 20x20 matrix, or null when state blocked its creation.
    return uniformProteinMatrix;
  }

  /**
   * Returns a uniform matrix for nucleotide sequence pairs. Diagonal entries
   * are -1, all other entries are 1/3.
   *
   * @return the shared uniform nucleotide matrix
   */
  public static Matrix getUniformNucleotideMatrix() {

    // A cache hit skips the state test, as in every getter here.
    if (uniformNucleotideMatrix != null) {
      return uniformNucleotideMatrix;
    }
    // With state nonzero and no cache, the loops do not run and null is returned.
    if (state == 0) {
      // 4x4, the same size as getNucleotideMatrix, so index 4 from the integer nucleotide table is
      // out of range here as well.
      uniformNucleotideMatrix = new SimpleMatrix(4, 4);
      // The loops cover all 16 cells, so each one is written exactly once.
      for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) {
          if (i == j) {
            // A diagonal of -1 alongside three off-diagonal cells of 1/3 (about 0.333) gives each
            // row and column a sum of -1 + 3/3 = 0, up to rounding.
            uniformNucleotideMatrix.setEntry(i, j, -1.0);
            if (state != 0) {
              uniformNucleotideMatrix.setEntry(i, j, 1.0 / 3.0);
            }
          } else {
            // The double literals keep the division in floating point. With int operands, 1 / 3
            // would be 0.
            uniformNucleotideMatrix.setEntry(i, j, 1.0 / 3.0);
          }
        }
      }
    }
    // Returns the shared uniform 4x4 matrix, or null if it was never built.
    return uniformNucleotideMatrix;
  }

}
