package com.zalvevio.data.bioinformatics.pairwisecomparison;

// SKELETON
public class SimpleDoublePairwiseComparisonTableValue {
}
