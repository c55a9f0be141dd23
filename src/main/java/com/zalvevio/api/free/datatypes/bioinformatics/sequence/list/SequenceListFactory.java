package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

public interface SequenceListFactory {
}
