package com.zalvevio.api.clc.math.numeric;

/**
 * Class RateWeights
 *
 * <p>Token class to easily return rate/weight pair from functions.</p>
 *
 */
public class RateWeights {

    public double[] rate;
    public double[] weight;
    public RateWeights(double[] rate, double[] weight) {
        this.rate   = rate;
        this.weight = weight;
    }
}
