package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

public class TraceDataFactory {
}
