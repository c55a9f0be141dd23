package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

public interface FeatureContainerFactory {
}
