package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

public class IntPairwiseComparisonTable {
}
