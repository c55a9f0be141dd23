package com.zalvevio.api.clc.math.functions;

import java.util.Arrays;

/**
 * Abstract class NumericalFunction
 *
 * <p>
 *     The NumericalFunction class models a multivariate mathematical function.
 *     A basic API is provided for accessing information about the
 *     function's dimension, typical values and precision.
 * </p>
 */
public abstract class NumericalFunction {
    /** Shared switch read by ZeroFinder; false means normal operation. */
    public static boolean alternateFlow = false;
    protected double precision;
    protected double typF;
    protected double[] typX;
    protected int dimension;
    public static boolean loopBreakFlag = false;

    /**
     * Create a NumericalFunction of specified dimension
     *
     * @param dimension the dimension of the domain
     */
    public NumericalFunction(int dimension) {
        this.dimension = dimension;
        precision = MathTools.machineEpsilonDouble();
        typF = 1;
        typX = new double[dimension];
        Arrays.fill(typX, 1.0);
    }

    /**
     * Evaluates the function at argument x.
     *
     * @param x d-dimensional double argument
     * @return f(x)
     */
    public abstract double evaluate(double[] x);

    /**
     * Return the calculation precision.
     *
     * @return a number approximating the relative calculational limits
     */
    public double getPrecision() {
        return precision;
    }

    /**
     * Returns a typical value of the function. This is used by some
     * of the calculational routines.
     *
     * @return a value f(x0) approximating the image of the function.
     */
    public double getTypicalEvaluation() {
        return this.typF;
    }

    /**
     * Returns a typical value of the argument x. This is used by some
     * of the calculational routines.
     *
     * @return an x0 approximating an important part of the domain of the function.
     */
    public double[] getTypicalX() {
        return this.typX;
    }

    public int getDimension()  {
        return dimension;
    }
}
