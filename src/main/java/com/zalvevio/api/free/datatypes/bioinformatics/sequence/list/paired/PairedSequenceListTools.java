package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired;

public class PairedSequenceListTools {
}
