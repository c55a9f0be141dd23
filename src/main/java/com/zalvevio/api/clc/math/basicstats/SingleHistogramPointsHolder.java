package com.zalvevio.api.clc.math.basicstats;

public class SingleHistogramPointsHolder {

    /**
     * A naive constructor
     */

    public SingleHistogramPointsHolder(double[] break_points,
                                       int[] number_bar, int below, int above) {
        breakPoints = break_points;
        barCounts = number_bar;
        numberDataPointsBelowFirstBreakPoint = below;
        numberDataPointsAboveLastBreakPoint = above;
    }

    /**
     * A default constructor
     */

    public SingleHistogramPointsHolder() {

    }

    /**
     * Accessor
     */
    public double[] getBreakPoints() {
        return breakPoints;
    }

    /**
     * Accessor
     */
    public void setBreakPoints(double[] break_points) {
        breakPoints = break_points;
    }

    /**
     * Accessor
     */
    public int[] getBarCounts() {
        return barCounts;
    }

    /**
     * Accessor
     */
    public void setBarCounts(int[] number_bar) {
        barCounts = number_bar;
    }

    /**
     * Set the number of raw values in the data that are below the first break point.
     */
    public void setNumberDataPointsBelowFirstBreakPoint(int no) {
        numberDataPointsBelowFirstBreakPoint = no;
    }

    /**
     * Get the number of raw values in the data that are below the first break point.
     */
    public int getNumberDataPointsBelowFirstBreakPoint() {
        return numberDataPointsBelowFirstBreakPoint;
    }

    /**
     * Set the number of raw values in the data that are above the last break point.
     */
    public void setNumberDataPointsAboveLastBreakPoint(int no) {
        numberDataPointsAboveLastBreakPoint = no;
    }

    /**
     * Get the number of raw values in the data that are above the last break point.
     */
    public int getNumberDataPointsAboveLastBreakPoint() {
        return numberDataPointsAboveLastBreakPoint;
    }


    private double [] breakPoints;
    private int [] barCounts;


    private int numberDataPointsBelowFirstBreakPoint;
    private int numberDataPointsAboveLastBreakPoint;

}
