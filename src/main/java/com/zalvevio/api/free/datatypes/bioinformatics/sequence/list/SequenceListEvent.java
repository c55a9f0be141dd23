package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

public abstract class SequenceListEvent {
}
