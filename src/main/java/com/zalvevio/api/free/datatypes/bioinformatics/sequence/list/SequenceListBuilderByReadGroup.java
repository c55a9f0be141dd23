package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

public class SequenceListBuilderByReadGroup {
}
