package com.zalvevio.api.base.bioinformatics.cloning.recomb;

public class FeatureAction {
}
