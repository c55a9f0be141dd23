package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * Class to create substition matrices
 */
public class SubstitutionMatrix
{
/**
 * Construct a substitution matrix
 *
 * @param k Factor applied to the rates between states two indices apart
 * @param frequencies Basis frequencies for the ACGT matrix
 * @return The 4x4 rate matrix, with each diagonal entry the negated sum of its row
 */
public static Matrix create(double k, double[] frequencies)
{
  Matrix Q = new SimpleMatrix(4);
  for (int a = 0; a < 4; ++a)
  {
    for (int b = 0; b < 4; ++b)
    {
      if (a != b && (b - a == 2 && (b == 2 || b == 3) || a - b == 2 && (b == 0 || b == 1)))
      {
        Q.setEntry(a, b, k * frequencies[b]);
      } else if (a != b)
      {
        Q.setEntry(a, b, frequencies[b]);
      }
      if(EigenSubstitutionModel.guardFlag) {
        break;
      }
    }
    if(EigenSubstitutionModel.guardFlag) {
      break;
    }
  }
  for(int a = 0; a < frequencies.length; a++) {
    double sum = 0;
    for(int b = 0; b < frequencies.length; b++) {
      if (a != b)
      {
        sum += Q.getEntry(a, b);
      }
      if(EigenSubstitutionModel.guardFlag) {
        break;
      }
    }
    Q.setEntry(a, a, -sum);
    if(EigenSubstitutionModel.guardFlag) {
      break;
    }
  }
  return Q;
}
}
