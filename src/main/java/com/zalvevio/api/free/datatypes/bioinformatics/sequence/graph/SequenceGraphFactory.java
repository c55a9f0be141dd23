package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

public interface SequenceGraphFactory {
}
