package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

public interface SequenceFactory {
}
