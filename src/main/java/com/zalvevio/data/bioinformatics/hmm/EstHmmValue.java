package com.zalvevio.data.bioinformatics.hmm;

// SKELETON
public class EstHmmValue {
}
