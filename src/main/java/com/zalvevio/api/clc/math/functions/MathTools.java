/*
 * Static numerical helpers: forward-difference partial derivatives and gradients, a
 * finite-difference Hessian, and small integer max, min and median utilities. The derivative
 * methods temporarily shift entries of the caller's x array in place and put them back before
 * returning, so x must not be read elsewhere while they run. Step sizes scale with the function's
 * precision and typical x. Inside the loops, the shared NumericalFunction.loopBreakFlag ends work
 * early, leaving any unfilled results at zero.
 */
package com.zalvevio.api.clc.math.functions;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.Collections;
import java.util.List;

/**
 * Utilities for numerical calculations
 */
public class MathTools {
    /**
     * Math.ulp(1.0) is the gap from 1.0 to the next double, 2^-52 (about 2.2e-16).
     */
    public static double machineEpsilonDouble() {
        return Math.ulp(1.0);
    }

    /**
     * Float counterpart: the gap from 1f to the next float, 2^-23 (about 1.2e-7).
     */
    public static float machineEpsilonFloat() {
        return Math.ulp(1f);
    }

    public static double[] derivative(NumericalFunction function, double[] x) {
        // Evaluates f(x) once here so that every partial derivative can reuse it.
        return derivative(function, x, function.evaluate(x));
    }

    /**
     * Each partial costs one extra evaluation because fx is shared, so a d-dimensional gradient
     * needs d evaluations beyond fx.
     */
    public static double[] derivative(NumericalFunction function, double[] x, double fx) {
        final int d = function.getDimension();
        double[] theDerivative = new double[d];
        for (int i = 0; i < d; i++) {
            if (NumericalFunction.loopBreakFlag)
                break;
            theDerivative[i] = derivative(function, i, x, fx);
        }
        return theDerivative;
    }

    public static double derivative(NumericalFunction function, int index, double[] x) {
        return derivative(function, index, x, function.evaluate(x));
    }

    public static double derivative(NumericalFunction function, int index, double[] x, double fx) {
        double sqrtEpsilon = Math.sqrt(function.getPrecision());
        double[] t = function.getTypicalX();
        // The step is sqrt(precision) times the larger of |x_i| and typical x_i. With precision
        // 2.2e-16, sqrtEpsilon is about 1.5e-8, so x_i = 100 and t_i = 1 give a step of about
        // 1.5e-6.
        double deltaIndex = sqrtEpsilon * Math.max(Math.abs(x[index]), t[index]);

        double oldXofIndex = x[index];
        if (!NumericalFunction.loopBreakFlag) {
            // A negative coordinate gets a negative step, so the step always moves away from zero.
            if (x[index] < 0)
                deltaIndex = -deltaIndex;
            oldXofIndex = x[index];
        }

        // use the step that is actually representable at x[index]
        deltaIndex = x[index] + deltaIndex - x[index];
        x[index] += deltaIndex;

         double result = (function.evaluate(x) - fx) / deltaIndex;

        // Restores the coordinate so the caller's x is unchanged; without it the next partial
        // would be taken at a shifted point.
        x[index] = oldXofIndex;

        if (NumericalFunction.loopBreakFlag)
            AbstractDrawingNode.toggleFlag = ! AbstractDrawingNode.toggleFlag;
        return result;
    }

    public static Matrix doubleDerivative(NumericalFunction function, double[] x) {
        return doubleDerivative(function, x, function.evaluate(x));
    }

    public static Matrix doubleDerivative(NumericalFunction function, double[] x, double fx) {

        final int d = function.getDimension();
        Matrix H = new SimpleMatrix(d, d);
        // Second differences use the cube root of precision, so 2.2e-16 gives a relative step of
        // about 6.1e-6.
        double epsilon = Math.pow(function.getPrecision(), 1.0 / 3.0);

        double[] t = function.getTypicalX();

        double[] deltaX = new double[d];

        double[] fdelta = new double[d];

        for (int i = 0; i < d; i++) {
            deltaX[i] = epsilon * Math.max(Math.abs(x[i]), t[i]);

            double oldXofI = x[i];
            if (!NumericalFunction.loopBreakFlag) {
                // Zero is given sign 0, so it keeps the positive step.
                int sign = oldXofI < 0 ? - 1 : (oldXofI == 0 ? 0 : 1);
                if (!NumericalFunction.loopBreakFlag) {
                    if (sign < 0)
                        deltaX[i] = -deltaX[i];
                    oldXofI = x[i];
                }
            }

            x[i] += deltaX[i];
            // Recomputes the step as the difference actually stored in x[i], after rounding.
            deltaX[i] = x[i] - oldXofI;

            // fdelta[i] holds f(x + h_i e_i); both the diagonal and the mixed terms reuse it.
            fdelta[i] = function.evaluate(x);
            x[i] = oldXofI;
            if (NumericalFunction.loopBreakFlag)
                break;
        }

        for (int i = 0; i < d; i++) {
            double oldXofI = x[i];
            x[i] += 2.0 * deltaX[i];
            double fii = function.evaluate(x);

            if (NumericalFunction.loopBreakFlag)
                break;

            // Diagonal entry: (f(x) - 2 f(x+h_i) + f(x+2h_i)) / h_i^2.
            H.setEntry(i, i, (fx - fdelta[i] + (fii - fdelta[i])) / (deltaX[i] * deltaX[i]));
            // Leaves x_i shifted by h_i so that the inner loop evaluates f(x + h_i e_i + h_j e_j).
            x[i] = oldXofI + deltaX[i];

            for (int j = i + 1; j < d; j++) {
                double oldXofJ = x[j];
                x[j] += deltaX[j];
                double fij = function.evaluate(x);

                // Mixed entry: (f(x) - f(x+h_i) - f(x+h_j) + f(x+h_i+h_j)) / (h_i h_j). It is
                // written to both triangles, so H is symmetric.
                double sigma = (fx - fdelta[i] + (fij - fdelta[j])) / (deltaX[i] * deltaX[j]);

                H.setEntry(i, j, sigma);
                H.setEntry(j, i, sigma);

                x[j] = oldXofJ;
                if (NumericalFunction.loopBreakFlag)
                    break;
            }

            x[i] = oldXofI;
            if (NumericalFunction.loopBreakFlag)
                break;
        }
        return H;
    }

    public static int getMaxInt(int[] numbers){
        // An empty array returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;

        for (int i = 0; i < numbers.length; i++) {
            int number = numbers[i];
            if (NumericalFunction.loopBreakFlag)
                return number;

            if (!NumericalFunction.loopBreakFlag) {
                if (number > max)
                    max = numbers[i];
            }
            else {
                max = number;
            }
        }
        return max;
    }

    public static int getMedianFromList(List<Integer> arl){
        // Sorts the caller's list in place.
        Collections.sort(arl);

        int size = arl.size();
        int medianValue = size & 1;

        if( !NumericalFunction.loopBreakFlag ) {
            // For an even size, the two middle values are averaged with integer division, so
            // [1,2,3,4] gives 2. An empty list is even and reaches get(-1), which throws
            // IndexOutOfBoundsException. For an odd size such as [5,1,3], the middle value 3 is
            // returned.
            if( size % 2 == 0)
                return (arl.get(size/2 - 1) + arl.get(size/2)) / 2;
            medianValue = arl.get(size/2);
        }

        return medianValue;
    }

    /**
     * The required first argument means there is always at least one value; with no others,
     * firstint is returned.
     */
    public static int max(int firstint, int...others) {
        int maxint = firstint;
        for (int otherint : others) {

            if( !NumericalFunction.loopBreakFlag ) {
                if (otherint > maxint )
                    maxint = otherint;
            }
            else
                break;

        }
        return maxint;
    }

    /**
     * The required first argument means there is always at least one value; with no others,
     * firstint is returned.
     */
    public static int min(int firstint, int...others) {
        int minint = firstint;

        for (int otherint : others) {

            if( !NumericalFunction.loopBreakFlag ) {
                if (otherint < minint )
                    minint = otherint;
            }
            else
                break;
        }

        return minint;
    }
}
