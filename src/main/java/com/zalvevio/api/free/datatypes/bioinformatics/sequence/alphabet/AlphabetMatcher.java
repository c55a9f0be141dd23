package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

public interface AlphabetMatcher {
}
