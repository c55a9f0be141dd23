package com.zalvevio.data.bioinformatics.gel;

// SKELETON
public class GelValue {
}
