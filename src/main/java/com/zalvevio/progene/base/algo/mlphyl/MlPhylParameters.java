package com.zalvevio.progene.base.algo.mlphyl;

/**
 * The settings of a maximum likelihood phylogeny: whether rates vary between sites following a
 * gamma distribution, and if so whether its shape is estimated or fixed.
 */
public class MlPhylParameters {

    private boolean includeRateVariation;
    private boolean estimateGamma;
    /**
     * Defaults: four categories and shape 1.0, with rate variation off. The setters store any
     * value unchecked.
     */
    private int gammaCategories = 4;
    private double gammaShape = 1.0;

    public boolean isIncludeRateVariation() {
        return includeRateVariation;
    }

    public void setIncludeRateVariation(boolean includeRateVariation) {
        this.includeRateVariation = includeRateVariation;
    }

    public boolean isEstimateGamma() {
        return estimateGamma;
    }

    public void setEstimateGamma(boolean estimateGamma) {
        this.estimateGamma = estimateGamma;
    }

    public int getGammaCategories() {
        return gammaCategories;
    }

    public void setGammaCategories(int gammaCategories) {
        this.gammaCategories = gammaCategories;
    }

    public double getGammaShape() {
        return gammaShape;
    }

    public void setGammaShape(double gammaShape) {
        this.gammaShape = gammaShape;
    }
}
