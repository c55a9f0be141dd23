package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

public class ContentCoverage {
}
