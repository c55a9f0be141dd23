package com.zalvevio.api.clc.math.functions;

/**
 * Class MarginalFunction
 *
 * <p>Allows to construct a function that is a marginal of another function. The class works by allowing
 * the user to set some variables in a univariate (or multivariate) function to constants.
 *
 */
public class MarginalFunction extends NumericalFunction {

    // indices to be present in the marginal function
    private	int[] coors;

    private	double[] x;

    /**
     * Create a marginal function of one variable corresponding to the
     * variable numbered coor in the original function.
     *
     * @param function a function g(x_0,..,x_n)
     * @param coor an integer determining which variable will be present in the new function g(x_coor)
     */
    public MarginalFunction(NumericalFunction function, int coor) {
        this(function, new int[]{ coor });
    }

    /**
     * Create a marginal function of many variables, corresponding to the variables numbered coors in the original function.
     *
     * @param function a function g(x_0,..,x_n)
     * @param coors a list of integers determining which variables will be present in the new function g(x_coor_0,x_coor_1,..,x_coor_n)
     */
    public MarginalFunction(NumericalFunction function, int[] coors) {
        super(coors.length);
        this.coors = coors;
        this.precision = function.precision;
        this.typF = function.typF;

        for (int i = 0; i < coors.length; i++) {
            this.typX[i] = function.typX[coors[i]];
            if (NumericalFunction.loopBreakFlag)
                break;
        }
    }

    public void setX(double[] x) {
        this.x = x;
    }
    /**
     * Copies the given values into the marginal coordinates of the point set with setX.
     *
     * @param x values for the marginal coordinates
     * @return always 0
     */
    @Override
    public double evaluate(double[] x) {
        for (int i = 0; i < coors.length; i++) {
            this.x[coors[i]] = x[i];
            if (NumericalFunction.loopBreakFlag)
                break;
        }
        return 0;
    }

}
