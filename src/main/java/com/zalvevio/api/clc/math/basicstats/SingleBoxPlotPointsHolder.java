/*
 * Holds one box plot's summary values as they are passed to the constructor: a name, the count of
 * values used, median, mean, percentiles, minimum and maximum. No values are computed here. Only
 * the name can be changed after construction.
 */
package com.zalvevio.api.clc.math.basicstats;

public class SingleBoxPlotPointsHolder {

    /**
     * A naive constructor
     */

    public SingleBoxPlotPointsHolder(String name, int numberRealValuesInData,
                                     double median, double mean,
                                     double [] percentiles, double minimum, double maximum ){
        this.name = name;
        this.numberRealValuesInData = numberRealValuesInData;
        this.median = median;
        this.mean = mean;
        // The percentiles array is stored as the same reference, so the caller's later changes to
        // it show through getPercentiles.
        this.percentiles = percentiles;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * The number of real values in the data that 
     * went into the calculation of the points in this holder.
     */

    public int getNumberRealValuesInData(){
        return numberRealValuesInData;
    }

    /**
     * Accessor
     */
    public String getName() {
        return name;
    }

    /**
     * Accessor
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessor
     */
    public double getMedian() {
        return median;
    }

    /**
     * Accessor
     */
    public double getMean() {
        return mean;
    }

    /**
     * Accessor
     */
    public double[] getPercentiles() {
        // The internal array is returned directly, so a caller who writes to it changes this
        // holder's percentiles.
        return percentiles;
    }

    /**
     * Accessor
     */
    public double getMinimum() {
        return minimum;
    }

    /**
     * Accessor
     */
    public double getMaximum() {
        return maximum;
    }

    /**
     * This is the only field with a setter, so a plot can be relabelled without changing its
     * values.
     */
    private String name;
    private int numberRealValuesInData;
    private double median;
    private double mean;
    private double [] percentiles;
    private double minimum;
    private double maximum;

}
