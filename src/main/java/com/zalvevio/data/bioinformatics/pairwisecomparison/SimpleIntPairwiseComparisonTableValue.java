package com.zalvevio.data.bioinformatics.pairwisecomparison;

// SKELETON
public class SimpleIntPairwiseComparisonTableValue {
}
