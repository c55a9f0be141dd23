package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

public abstract class AlignmentEvent {
}
