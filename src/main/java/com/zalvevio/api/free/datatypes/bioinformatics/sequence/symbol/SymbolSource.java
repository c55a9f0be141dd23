package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

public class SymbolSource {
}
