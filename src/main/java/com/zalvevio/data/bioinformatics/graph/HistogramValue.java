package com.zalvevio.data.bioinformatics.graph;

// SKELETON
public class HistogramValue {
}
