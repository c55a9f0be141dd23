package com.zalvevio.api.base.math.matrix;

/** Computes exp(t * M) of a fixed square matrix M for any t. */
public class MatrixExponentiator {

    private final double[][] m;

    public MatrixExponentiator(Matrix matrix) {
        // For a SimpleMatrix getEntries is a copy, so later changes to that matrix are not seen.
        this.m = matrix.getEntries();
    }

    /** @return exp(t * M), by scaling and squaring of a Taylor series */
    public Matrix exponential(double t) {
        int n = m.length;
        SimpleMatrix a = new SimpleMatrix(m);
        a.multiply(t);
        double norm = a.frobeniusNorm();
        // Halvings needed so the scaled norm is at most 0.5: norm 3 gives ceil(log2 6) = 3,
        // scaling by 1/8.
        int squarings = norm > 0.5 ? (int) Math.ceil(Math.log(norm / 0.5) / Math.log(2)) : 0;
        a.multiply(Math.pow(2, -squarings));
        // result starts as the identity (term k = 0), and term as the identity, so after step k it
        // holds a^k/k!.
        SimpleMatrix result = new SimpleMatrix(n);
        SimpleMatrix term = new SimpleMatrix(n);
        for (int k = 1; k <= 30; k++) {
            term.multiply(a);
            term.multiply(1.0 / k);
            result.add(term);
            // Stops once a term no longer changes the sum in double precision, or after 30 terms.
            if (term.frobeniusNorm() < 1e-17 * result.frobeniusNorm()) break;
        }
        // exp(a) = exp(a/2^s) squared s times; squaring in place works because multiply writes a
        // new array.
        for (int i = 0; i < squarings; i++) result.multiply(result);
        return result;
    }
}
