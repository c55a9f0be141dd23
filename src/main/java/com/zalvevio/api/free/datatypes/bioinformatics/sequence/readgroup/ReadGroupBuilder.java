package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

public class ReadGroupBuilder {
}
