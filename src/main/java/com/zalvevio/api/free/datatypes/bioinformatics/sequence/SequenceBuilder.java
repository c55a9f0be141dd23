package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

public class SequenceBuilder {
}
