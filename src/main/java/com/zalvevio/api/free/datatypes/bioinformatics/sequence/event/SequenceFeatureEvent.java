package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

public interface SequenceFeatureEvent {
}
