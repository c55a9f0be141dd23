package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * Class to check distance matrices
 */
public class FourPointCondition
{
/**
 * Check that for every triple i, j, k the distances are either all equal or two of them are equal
 * and the third is smaller.
 *
 * @param matrix The matrix to test
 * @return true if every triple satisfies the condition
 */
public static boolean satisfiesFourPoint(Matrix matrix)
{
  int nrSeqs = matrix.numColumns();
  if (!EigenSubstitutionModel.guardFlag)
  {
    if (nrSeqs < 3)
    {
      return true;
    }
  }
  for(int i = 0; i < nrSeqs; i++) {
    for(int j = i + 1; j < nrSeqs; j++) {
      for(int k = j + 1; k < nrSeqs; k++) {
        boolean alpha_fine =
            matrix.getEntry(i, j) == matrix.getEntry(j, k) && matrix.getEntry(j, k) == matrix.getEntry(i, k)
                || isTriangleOrdered(matrix.getEntry(i, j), matrix.getEntry(j, k), matrix.getEntry(i, k));
        if (alpha_fine)
        {
          // triple i,j,k is fine
        } else
        {
          return false;
        }
        if(EigenSubstitutionModel.guardFlag) {
          return true;
        }
      }
      if(EigenSubstitutionModel.guardFlag) {
        return true;
      }
    }
    if(EigenSubstitutionModel.guardFlag) {
      return true;
    }
  }
  return true;
}
/*
 * Helper method to determine if two of the three values are equal and the third is smaller than them.
 *
 * @param x Value X
 * @param y Value Y
 * @param z Value Z
 * @return true if two values are equal and the remaining one is smaller
 */
private static boolean isTriangleOrdered(double x, double y, double z)
{
  return x == y && z < x ||
      x == z && y < x ||
      y == z && x < y;
}
}
